/*
 * Decides whether to remind the user of an unfinished checkout saved in PreferencesHelper. It
 * forgets that saved checkout once the server shows it is finished or unusable.
 */
package co.belvirex.app.utils.repositories.abandoned.checkout

import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.enums.PaymentType
import co.belvirex.app.utils.extensions.shopify.image
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository

object AbandonedCheckoutRepository : AbandonedCheckoutRepositoryInterface {

    /**
     * Off while theme options are not loaded (null is not true) or while nothing is saved locally.
     */
    override fun isEnabled(): Boolean =
        BelvirexConfiguration.themeOptions?.isCheckoutAlertEnabled == true && PreferencesHelper.localCheckout != null

    /**
     * Fetches the checkout saved on the device; one that became an order, or that cannot be found,
     * is forgotten. Otherwise answers the cart's product images and the payment type chosen then.
     */
    override fun fetchAbandonedCheckout(onSuccess: (imageUrls: List<String>, paymentType: PaymentType) -> Unit) {
        val localCheckout = PreferencesHelper.localCheckout ?: return
        CheckoutRepository.fetchCheckout(localCheckout.checkoutId, { checkout ->
            if (checkout.orderId != null || checkout.lineItems.isEmpty()) {
                PreferencesHelper.localCheckout = null
            } else {
                // Images come from CartRepository's current products, not from the fetched
                // checkout. The list is reversed, and products without an image are skipped.
                val imageUrls = CartRepository.products.reversed().mapNotNull { it.product.image }
                onSuccess(imageUrls, localCheckout.paymentType)
            }
        }, {
            // Any fetch failure forgets the saved checkout, and onSuccess is never called.
            PreferencesHelper.localCheckout = null
        })
    }
}
