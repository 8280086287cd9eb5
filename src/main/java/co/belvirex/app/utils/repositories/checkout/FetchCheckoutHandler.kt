/*
 * Refetches a checkout by its id, stores the fresh copy in the repository and hands it to the
 * optional success callback. Failures go to the optional failure callback.
 */
package co.belvirex.app.utils.repositories.checkout

import co.belvirex.app.models.checkout.Checkout

internal class FetchCheckoutHandler(
    private val success: ((Checkout) -> Unit)?,
    private val failure: ((Exception) -> Unit)?
) : ((Checkout) -> Unit) {
    override fun invoke(checkout: Checkout) {
        CheckoutRepository.checkoutDataSource.fetchCheckout(checkout.id, { newCheckout ->
            CheckoutRepository.checkout = newCheckout
            success?.invoke(newCheckout)
        }, { exception ->
            failure?.invoke(exception)
        })
    }
}
