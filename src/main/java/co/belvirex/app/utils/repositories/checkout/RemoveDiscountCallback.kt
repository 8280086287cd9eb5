/*
 * Asks the data source to remove the discount code from the given checkout. The returned checkout
 * replaces CheckoutRepository.checkout before success runs, and errors reach failure unchanged.
 */
package co.belvirex.app.utils.repositories.checkout

import co.belvirex.app.models.checkout.Checkout

internal class RemoveDiscountCallback(
    private val success: () -> Unit,
    private val failure: (Exception) -> Unit
) : (Checkout) -> Unit {

    override fun invoke(checkout: Checkout) {
        CheckoutRepository.checkoutDataSource.removeDiscountCode(checkout.id, {
            CheckoutRepository.checkout = it
            success()
        }, {
            failure(it)
        })
    }
}
