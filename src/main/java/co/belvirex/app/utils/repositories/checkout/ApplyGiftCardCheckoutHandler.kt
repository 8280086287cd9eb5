/*
 * Applies a gift card code to a checkout and stores the checkout the data source returns. It then
 * reports how much of the first applied gift card was used.
 */
package co.belvirex.app.utils.repositories.checkout

import co.belvirex.app.models.checkout.Checkout
import java.math.BigDecimal

internal class ApplyGiftCardCheckoutHandler(
    private val giftCard: String,
    private val success: ((BigDecimal) -> Unit)?,
    private val failure: (Exception) -> Unit
) : ((Checkout) -> Unit) {
    override fun invoke(checkout: Checkout) {
        CheckoutRepository.checkoutDataSource.applyGiftCard(giftCard, checkout.id, { it ->
            CheckoutRepository.checkout = it
            val totalApplied = CheckoutRepository.checkout?.appliedGiftCards?.firstOrNull()?.amountUsedV2?.amount?.let { BigDecimal(it) }
            // A missing amount or a missing success callback sends a bare Exception to failure;
            // for example, an amount of "25.00" reaches success as BigDecimal 25.00.
            return@applyGiftCard totalApplied?.let { success?.invoke(it) ?: failure.invoke(Exception()) } ?: failure.invoke(Exception())
        }, { it ->
            return@applyGiftCard failure.invoke(it)
        })
    }
}
