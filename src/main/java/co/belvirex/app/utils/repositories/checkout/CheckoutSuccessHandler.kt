/*
 * Stores a checkout in the repository, then hands the same checkout to the wrapped success
 * callback.
 */
package co.belvirex.app.utils.repositories.checkout

import co.belvirex.app.models.checkout.Checkout

internal class CheckoutSuccessHandler(private val success: (Checkout) -> Unit) : ((Checkout) -> Unit) {
    override fun invoke(checkout: Checkout) {
        CheckoutRepository.checkout = checkout
        success.invoke(checkout)
    }
}
