/*
 * Completes a checkout with no payment through the data source, passing the cart's products. The
 * outcome goes through the repository's native-checkout completion callbacks.
 */
package co.belvirex.app.utils.repositories.checkout

import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.utils.repositories.cart.CartRepository

internal class CompleteFreeCheckoutHandler(
    private val success: () -> Unit,
    private val failure: (Exception) -> Unit
) : ((Checkout) -> Unit) {
    override fun invoke(checkout: Checkout) {
        CheckoutRepository.checkoutDataSource.completeFreeCheckout(checkout, CartRepository.products, { completedCheckout ->
            CheckoutRepository.onNativeCheckoutCompletedWithSuccess(completedCheckout) {
                // The caller's success takes no argument, so the completed checkout is not passed
                // on.
                success.invoke()
            }
        }, { exception ->
            CheckoutRepository.onNativeCheckoutCompletedWithFailure(exception, failure)
        })
    }
}
