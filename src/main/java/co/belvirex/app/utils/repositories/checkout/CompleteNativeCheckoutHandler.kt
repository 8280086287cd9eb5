/*
 * Completes a checkout with a credit card. It gathers the card built by the repository and the
 * billing address held in its live data, then submits both with the cart's products. The result
 * goes through the repository's native completion callbacks.
 */
package co.belvirex.app.utils.repositories.checkout

import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.utils.repositories.cart.CartRepository

internal class CompleteNativeCheckoutHandler(
    private val newFailure: (Exception) -> Unit,
    private val success: () -> Unit
) : ((Checkout) -> Unit) {
    override fun invoke(checkoutNotNull: Checkout) {
        // A missing card or billing address ends the call with a bare Exception before anything is
        // submitted.
        val card = CheckoutRepository.buildCreditCard().let { creditCard ->
            if (creditCard == null) {
                newFailure.invoke(Exception())
                return@invoke
            } else creditCard
        }
        val address = CheckoutRepository.billingAddressLiveData.value.let { billing ->
            if (billing == null) {
                newFailure.invoke(Exception())
                return@invoke
            } else billing
        }
        CheckoutRepository.checkoutDataSource.completeCheckoutWithCreditCard(
            checkoutNotNull,
            card,
            CartRepository.products,
            address, { checkout ->
                CheckoutRepository.onNativeCheckoutCompletedWithSuccess(checkout) {
                    success.invoke()
                }
            }, { exception ->
                CheckoutRepository.onNativeCheckoutCompletedWithFailure(exception, newFailure)
            }
        )
    }
}
