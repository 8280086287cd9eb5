package co.belvirex.app.loyalty.utils.repositories

import co.belvirex.app.loyalty.models.loyalty.Loyalty
import co.belvirex.app.loyalty.models.reward.Reward
import co.belvirex.app.utils.helpers.safeLet
import kotlin.jvm.internal.Ref

/**
 * Counts completed requests. Once all of them have completed, passes the points balance and
 * rewards on, or triggers the failure callback if either is missing.
 */
internal class FetchRedeemOptionsSuccessCheck(
    private val completedRequests: Ref.IntRef,
    private val requestsCountGoal: Int,
    private val loyalty: Ref.ObjectRef<Loyalty?>,
    private val rewards: Ref.ObjectRef<List<Reward>?>,
    private val success: (Int, List<Reward>) -> Unit,
    private val failure: ((Throwable) -> Unit)?
) : () -> Unit {

    override fun invoke() {
        // Success is only evaluated when the count exactly equals the goal. For example, with a
        // goal of 2, the second completion triggers it.
        completedRequests.element++
        if (completedRequests.element == requestsCountGoal) {
            // Either result may still be null even when every request has finished; in that case
            // the failure callback receives the data source's prepared exception.
            if (safeLet(loyalty.element?.pointsBalance, rewards.element) { pointsBalance, rewards ->
                    LoyaltyRepository.onFetchRedeemOptionsSuccess(pointsBalance, rewards, success)
                } == null) LoyaltyRepository.dataSource?.fetchRedeemOptionsException?.let {
                failure?.invoke(
                    it
                )
            }
        }
    }
}
