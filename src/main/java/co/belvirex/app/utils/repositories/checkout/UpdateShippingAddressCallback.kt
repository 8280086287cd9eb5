/*
 * Sends a new shipping address for the given checkout. On success it stores the returned checkout,
 * logs the shipping address to analytics, then calls the optional success.
 */
package co.belvirex.app.utils.repositories.checkout

import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.models.checkout.CheckoutAddress
import co.belvirex.app.utils.analytics.AnalyticsHelper

internal class UpdateShippingAddressCallback(
    private val address: CheckoutAddress,
    private val success: ((Checkout) -> Unit)?,
    private val failure: (Exception) -> Unit
) : (Checkout) -> Unit {

    override fun invoke(checkout: Checkout) {

        CheckoutRepository.checkoutDataSource.updateCheckout(checkout.id, address, {
            CheckoutRepository.checkout = it
            // The logged address is read back from the returned checkout, not the one sent.
            AnalyticsHelper.logAddedShippingInfo(it.getShippingCheckoutAddress().address)
            success?.invoke(it)
        }, failure)
    }
}
