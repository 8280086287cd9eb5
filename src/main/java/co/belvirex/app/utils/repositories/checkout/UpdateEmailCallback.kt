/*
 * Sends the email value for the given checkout. The returned checkout replaces
 * CheckoutRepository.checkout before success gets it, and failure goes to the data source as is.
 */
package co.belvirex.app.utils.repositories.checkout

import co.belvirex.app.models.checkout.Checkout

internal class UpdateEmailCallback(
    private val email: String,
    private val success: (Checkout) -> Unit,
    private val failure: (Exception) -> Unit
) : (Checkout) -> Unit {

    override fun invoke(checkout: Checkout) {
        CheckoutRepository.checkoutDataSource.updateCheckout(checkout.id, email, {
            CheckoutRepository.checkout = it
            success(it)
        }, failure)
    }
}
