/*
 * Callback that reports a tap on a sister product by its index.
 */
package co.belvirex.app.productdetails.utils.listeners

interface SisterProductClickListener {
    fun onSisterProductClicked(index: Int)
}
