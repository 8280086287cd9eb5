package co.belvirex.app.loyalty.utils.repositories

import co.belvirex.app.utils.adapterPatterns.cancellableRequest.MultipleCancellableRequestsAdapter

/**
 * Performs failure necessities for an indiviudal request while triggering the failure callback.
 *
 * @param cancellableRequests the adapter holding cancellable requests.
 * @param failure the failure code to execute when a request fails.
 */
internal class FetchRedeemOptionsFailure(
    private val cancellableRequests: MultipleCancellableRequestsAdapter,
    private val failure: ((Throwable) -> Unit)?
) : (Throwable) -> Unit {

    override fun invoke(it: Throwable) {
        // Cancels every sibling request first, so the others cannot go on and complete after a
        // failure has already been reported.
        cancellableRequests.cancel()
        failure?.invoke(it)
    }
}
