/*
 * Declares the checkout operations a data source offers, each asynchronous, with a success
 * callback that receives the updated Checkout (or Payment) and a failure callback that receives an
 * Exception. Every call returns a nullable CancellableRequest handle that the caller can keep in
 * order to cancel it. Implementers must provide the thanks message, fetching, and the discount,
 * note, email, address and line-item updates. Polling, free and card completion, gift cards and
 * discount removal have default bodies that start nothing and return null, so callers must handle
 * a null handle and a callback that never fires.
 */
package co.belvirex.app.utils.dataSources.shopify.checkout.checkout

import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.models.checkout.CheckoutAddress
import co.belvirex.app.models.checkout.Payment
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableRequest
import co.belvirex.app.utils.dataSources.shopify.checkout.base.BaseCheckoutDataSourceInterface
import co.belvirex.app.utils.pokos.CreditCard
import com.shopify.graphql.support.ID

interface CheckoutDataSourceInterface : BaseCheckoutDataSourceInterface {

    val thanksMessage: String
    /**
     * The default does not poll and never invokes success, and there is no failure callback to
     * report problems through.
     */
    fun pollForCheckout(checkout: Checkout, success: (checkout: Checkout) -> Unit): CancellableRequest? = null

    fun fetchCheckout(id: String, success: (checkout: Checkout) -> Unit, failure: (exception: Exception) -> Unit): CancellableRequest?

    fun applyDiscount(discountCode: String, id: String, success: (checkout: Checkout) -> Unit, failure: (exception: Exception) -> Unit): CancellableRequest?

    fun updateCheckoutNote(id: String, merchantNote: String, success: (checkout: Checkout) -> Unit, failure: (exception: Exception) -> Unit): CancellableRequest?

    fun updateCheckout(id: String, email: String, success: (checkout: Checkout) -> Unit, failure: (exception: Exception) -> Unit): CancellableRequest?

    fun updateCheckout(id: String, address: CheckoutAddress, success: (checkout: Checkout) -> Unit, failure: (exception: Exception) -> Unit): CancellableRequest?

    fun updateCheckoutLineItems(id: String, items: List<CartItem>, success: (checkout: Checkout) -> Unit, failure: (exception: Exception) -> Unit): CancellableRequest?

    fun completeFreeCheckout(checkout: Checkout, cartProducts: List<CartItem>, success: (checkout: Checkout) -> Unit, failure: (exception: Exception) -> Unit): CancellableRequest? = null

    /**
     * Polls by payment id rather than by checkout id; the default returns null without calling
     * either callback.
     */
    fun pollForPayment(paymentId: String, success: (payment: Payment) -> Unit, failure: (exception: Exception) -> Unit): CancellableRequest? = null

    fun completeCheckoutWithCreditCard(
        checkout: Checkout, creditCard: CreditCard,
        cartProducts: List<CartItem>, billingAddress: CheckoutAddress,
        success: (checkout: Checkout) -> Unit, failure: (throwable: Exception) -> Unit
    ): CancellableRequest? = null

    fun applyGiftCard(giftCard: String, id: String, success: (checkout: Checkout) -> Unit, failure: (exception: Exception) -> Unit): CancellableRequest? = null

    fun removeDiscountCode(checkoutId: String, success: (checkout: Checkout) -> Unit, failure: (exception: Exception) -> Unit): CancellableRequest? = null

    /**
     * Gift cards are removed by their ID type, unlike the String checkout ids used everywhere else
     * here.
     */
    fun removeGiftCard(giftCardID: ID, checkoutId: String, success: (checkout: Checkout) -> Unit, failure: (exception: Exception) -> Unit): CancellableRequest? = null
}
