package co.belvirex.app.loyalty.utils.repositories

import co.belvirex.app.loyalty.models.reward.Reward
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableRequest
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.MultipleCancellableRequestsAdapter
import kotlin.jvm.internal.Ref

/**
 * Fetches the redeem options for the given auth token.
 *
 * @param rewards a reference to the object containing the rewards.
 * @param successCheckAction the action to execute if all requests complete successfully.
 * @param cancellableRequests the adapter containing the current requests.
 * @param failure the failure code to execute when a request fails.
 */
internal class FetchRedeemOptionsRewards(
    private val rewards: Ref.ObjectRef<List<Reward>?>,
    private val successCheckAction: () -> Unit,
    private val cancellableRequests: MultipleCancellableRequestsAdapter,
    private val failure: ((Throwable) -> Unit)?
) : (String) -> CancellableRequest? {

    override fun invoke(authToken: String): CancellableRequest? =
        LoyaltyRepository.dataSource?.fetchRedeemOptions(
            authToken,
            {
                // The rewards are stored before the success check counts this request, so the last
                // request to finish sees both results.
                rewards.run {
                    element = it
                    successCheckAction.invoke()
                }
            },
            {
                // This is the same cancel-then-report order used by FetchRedeemOptionsFailure.
                cancellableRequests.cancel()
                failure?.invoke(it)
            }
        ) ?: run {
            // A null request means no data source or no request was started; the prepared
            // exception is reported so callers are not left waiting.
            LoyaltyRepository.dataSource?.fetchRedeemOptionsException?.also { failure?.invoke(it) }
            null
        }
}
