/*
 * Toolbar setup for modal screens: each overload applies the shared toolbar setup, then swaps the
 * up indicator for a close icon.
 */
package co.belvirex.app.modules.base

import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import co.belvirex.app.R
import co.belvirex.app.utils.extensions.setupToolbar

abstract class BaseModalActivity : BaseToolbarActivity() {

    /**
     * Modal activities have a toolbar, but use a close icon instead of the back arrow
     */
    protected fun setupModalToolbar(toolbar: Toolbar) {
        setupToolbar(toolbar)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close)
    }

    protected fun setupModalToolbar(toolbar: Toolbar, title: String?) {
        setupToolbar(toolbar, title)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close)
    }

    /**
     * A null titleRes passes a null title, the same as the String overload with null.
     */
    protected fun setupModalToolbar(toolbar: Toolbar, @StringRes titleRes: Int?) {
        setupToolbar(toolbar, titleRes?.let { getString(it) })
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close)
    }
}
