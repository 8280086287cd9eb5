/*
 * Applies the chosen shipping rate to the given checkout. On success the returned checkout is
 * stored in CheckoutRepository and passed to success if one exists, and failure is forwarded
 * unchanged.
 */
package co.belvirex.app.utils.repositories.checkout

import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.models.checkout.ShippingRate

internal class UpdateShippingCallback(
    private val shippingRate: ShippingRate,
    private val success: ((Checkout) -> Unit)?,
    private val failure: (Exception) -> Unit
) : (Checkout) -> Unit {

    override fun invoke(checkout: Checkout) {

        CheckoutRepository.checkoutDataSource.updateCheckout(checkout.id, shippingRate, {
            CheckoutRepository.checkout = it
            success?.invoke(it)
        }, failure)
    }
}
