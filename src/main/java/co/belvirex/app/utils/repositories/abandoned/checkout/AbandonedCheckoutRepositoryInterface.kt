/*
 * Contract for the abandoned-checkout reminder: a gate, and a fetch that answers the product
 * images together with the payment type chosen at the time.
 */
package co.belvirex.app.utils.repositories.abandoned.checkout

import co.belvirex.app.utils.enums.PaymentType

/**
 * Reminds the user of a checkout started on this device and not completed.
 */
interface AbandonedCheckoutRepositoryInterface {
    fun isEnabled(): Boolean
    fun fetchAbandonedCheckout(onSuccess: (imageUrls: List<String>, paymentType: PaymentType) -> Unit)
}
