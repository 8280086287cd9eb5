/*
 * Applies a discount code to the checkout it is given, through the repository's data source. On
 * success it logs the discount, stores the returned checkout and reports the code back.
 */
package co.belvirex.app.utils.repositories.checkout

import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.repositories.cart.CartRepository

internal class ApplyDiscountCheckoutHandler(
    private val discountCode: String,
    private val success: ((String) -> Unit)?,
    private val failure: (Exception) -> Unit
) : ((Checkout) -> Unit) {
    override fun invoke(checkout: Checkout) {
        CheckoutRepository.checkoutDataSource.applyDiscount(discountCode, checkout.id, { success ->
            AnalyticsHelper.logDiscountApplied(CartRepository, discountCode)
            // The returned checkout replaces the stored one before the caller is told of success.
            CheckoutRepository.checkout = success
            this.success?.invoke(discountCode)
        }, { exception ->
            failure.invoke(exception)
        })
    }
}
