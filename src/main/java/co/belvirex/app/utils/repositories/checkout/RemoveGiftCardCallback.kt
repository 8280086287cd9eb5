/*
 * Removes one gift card, picked by giftCardID, from the checkout passed in. On success the
 * returned checkout replaces CheckoutRepository.checkout before success runs, and errors go to
 * failure.
 */
package co.belvirex.app.utils.repositories.checkout

import co.belvirex.app.models.checkout.Checkout
import com.shopify.graphql.support.ID

internal class RemoveGiftCardCallback(
    private val giftCardID: ID,
    private val success: () -> Unit,
    private val failure: (Exception) -> Unit
) : (Checkout) -> Unit {

    override fun invoke(checkout: Checkout) {
        CheckoutRepository.checkoutDataSource.removeGiftCard(giftCardID, checkout.id, {
            CheckoutRepository.checkout = it
            success()
        }, {
            failure(it)
        })
    }
}
