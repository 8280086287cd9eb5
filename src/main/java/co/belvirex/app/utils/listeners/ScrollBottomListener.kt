/*
 * Signals that scrolling has reached the bottom of a list.
 */
package co.belvirex.app.utils.listeners

interface ScrollBottomListener {
    fun onBottomReached()
}
