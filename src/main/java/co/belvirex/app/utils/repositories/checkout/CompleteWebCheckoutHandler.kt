/*
 * Gives the checkout's web URL to success, or a bare Exception to failure when the URL or the
 * callback is missing. Polling for the checkout starts either way.
 */
package co.belvirex.app.utils.repositories.checkout

import co.belvirex.app.models.checkout.Checkout

internal class CompleteWebCheckoutHandler(
    private val success: ((String) -> Unit)?,
    private val failure: (Exception) -> Unit
): (Checkout) -> Unit {
    override fun invoke(checkout: Checkout) {
        checkout.webUrl?.let {
            success?.invoke(it) ?: failure.invoke(Exception())
        } ?: failure.invoke(Exception())
        CheckoutRepository.pollForCheckout(checkout)
    }
}
