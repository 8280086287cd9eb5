/*
 * Declares the checkout operations a data source offers. Each reports through success or failure
 * callbacks and returns a handle for cancelling the request.
 */
package co.belvirex.app.utils.dataSources.shopify.checkout.base

import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.models.checkout.ShippingRate
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableRequest

interface BaseCheckoutDataSourceInterface {

    /**
     * Has no default body, so every implementer must provide it; userEmail may be omitted.
     */
    fun createCheckout(cartItems: List<CartItem>, userEmail: String? = null, success: (Checkout) -> Unit, failure: (Exception) -> Unit): CancellableRequest
    /**
     * The default returns null and calls neither callback; BaseCheckoutDataSource overrides it.
     */
    fun updateCheckout(id: String, shippingRate: ShippingRate, success: (Checkout) -> Unit, failure: (Exception) -> Unit): CancellableRequest? = null
    fun fetchShippingRates(checkoutID: String, success: (Checkout) -> Unit, failure: (Exception) -> Unit): CancellableRequest? = null

}
