/*
 * Function form of the visibility setter, delegating to the setVisible extension.
 */
package co.belvirex.app.utils.extensions

import android.view.View

fun View.setIsVisible(isVisible: Boolean) = setVisible(isVisible)
