/*
 * Hosts the store locator screen. It sets up the toolbar and places a fresh StoreLocatorFragment
 * in the container, with itself as the fragment's listener. When the fragment calls onFinish, it
 * closes with RESULT_OK on success and RESULT_CANCELED otherwise.
 */
package co.belvirex.app.storeLocator.modules

import android.app.Activity
import android.os.Bundle
import co.belvirex.app.modules.base.BaseToolbarActivity
import co.belvirex.app.storeLocator.R
import co.belvirex.app.storeLocator.utils.listeners.StoreLocatorListener
import co.belvirex.app.utils.extensions.setupToolbar
import co.belvirex.app.utils.extensions.updateToolbarItemsColor
import kotlinx.android.synthetic.main.activity_store_locator.*

class StoreLocatorActivity : BaseToolbarActivity(), StoreLocatorListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_store_locator)
        // Runs after setContentView because the toolbar and container come from this layout.
        setupView()
    }

    private fun setupView() {
        setupToolbar(toolbar, co.belvirex.app.R.string.store_locator)
        toolbar.updateToolbarItemsColor()
        val fragment = StoreLocatorFragment()
        fragment.listener = this
        supportFragmentManager?.beginTransaction()
            ?.replace(R.id.container, fragment)
            ?.commit()
    }

    override fun onFinish(success: Boolean) {
        setResult(if (success) Activity.RESULT_OK else Activity.RESULT_CANCELED)
        finish()
    }

}
