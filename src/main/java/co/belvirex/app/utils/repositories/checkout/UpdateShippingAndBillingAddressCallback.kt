/*
 * Passes the checkout's shipping address to CheckoutRepository.updateBillingAddress, then calls
 * success as soon as that call returns.
 */
package co.belvirex.app.utils.repositories.checkout

import co.belvirex.app.models.checkout.Checkout

internal class UpdateShippingAndBillingAddressCallback(
    private val success: () -> Unit
) : (Checkout) -> Unit {

    override fun invoke(checkout: Checkout) {
        CheckoutRepository.updateBillingAddress(checkout.getShippingCheckoutAddress())
        success()
    }
}
