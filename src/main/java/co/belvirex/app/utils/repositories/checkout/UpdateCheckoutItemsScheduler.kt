/*
 * Delays line item syncing by 500 ms. Each call replaces the single worker kept on
 * CheckoutRepository, so only the last call in a burst sends an update.
 */
package co.belvirex.app.utils.repositories.checkout

import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.utils.Logger

internal object UpdateCheckoutItemsScheduler : (Checkout) -> Unit {

    // Debounces line item updates: drops any running or pending update and schedules a new one.
    override fun invoke(checkout: Checkout) {
        // The running request and the queued worker are both cleared before a new worker is
        // stored, so each slot holds at most one.
        CheckoutRepository.updateCheckoutItemsRequest?.cancel()
        CheckoutRepository.updateCheckoutItemsWorker?.let {
            CheckoutRepository.updateCheckoutItemsHandler.removeCallbacks(it)
        }

        // pendingCheckoutItemsUpdate is read when the worker runs, not now, so edits made during
        // the delay are sent. A failure is only logged and does not reach any caller.
        CheckoutRepository.updateCheckoutItemsWorker = Runnable {
            CheckoutRepository.updateCheckoutItemsRequest = CheckoutRepository.checkoutDataSource.updateCheckoutLineItems(
                checkout.id, CheckoutRepository.pendingCheckoutItemsUpdate, { CheckoutRepository.checkout = it },
                { Logger.logError("updateCheckoutItems", it.localizedMessage, it) })
        }
        CheckoutRepository.updateCheckoutItemsWorker?.let {
            CheckoutRepository.updateCheckoutItemsHandler.postDelayed(
                it,
                500L
            )
        }
    }
}
