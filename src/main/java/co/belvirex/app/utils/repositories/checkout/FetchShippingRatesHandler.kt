/*
 * Fetches shipping rates for a checkout and stores the checkout that comes back. Its rates pass
 * through the repository's filter to the optional success callback.
 */
package co.belvirex.app.utils.repositories.checkout

import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.models.checkout.ShippingRate

internal class FetchShippingRatesHandler(
    private val success: ((List<ShippingRate>) -> Unit)?,
    private val failure: (Exception) -> Unit
) : ((Checkout) -> Unit) {
    override fun invoke(checkout: Checkout) {
        CheckoutRepository.checkoutDataSource.fetchShippingRates(checkout.id, { newCheckout ->
            CheckoutRepository.checkout = newCheckout
            // Only the filtered rates reach the caller, while errors go to failure unchanged.
            success?.invoke(
                CheckoutRepository.getFilteredShippingRates(
                    newCheckout.shippingRates
                )
            )
        }, failure)
    }
}
