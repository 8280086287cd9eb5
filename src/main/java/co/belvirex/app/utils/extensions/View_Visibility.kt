/*
 * Read/write visibility flag: it reads true only for View.VISIBLE, so INVISIBLE and GONE both read
 * false.
 */
package co.belvirex.app.utils.extensions

import android.view.View

var View.isVisible: Boolean
    get() = visibility == View.VISIBLE
    set(value) = setVisible(value)
