/*
 * Lets the cart screen hand the closing of the cart back to its host.
 */
package co.belvirex.app.cart.utils.listeners

interface CartListener {
    /** "Continue shopping" was tapped. */
    fun onCloseCart()
}
