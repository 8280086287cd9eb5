/*
 * Records the given checkout as the repository's current one before passing it to the success
 * callback.
 */
package co.belvirex.app.utils.repositories.checkout

import co.belvirex.app.models.checkout.Checkout

internal class FetchCheckoutSuccessHandler(private val success: (Checkout) -> Unit) : ((Checkout) -> Unit) {
    override fun invoke(checkout: Checkout) {
        CheckoutRepository.checkout = checkout
        success.invoke(checkout)
    }
}
