/*
 * Shipping section callbacks: taps on the address and on the shipping method.
 */
package co.belvirex.app.checkout.utils.listeners

interface ShippingListener {
    fun addressClicked()

    fun shippingMethodClicked()
}
