/*
 * Requests extra ways to earn for an auth token from the loyalty data source.
 */
package co.belvirex.app.loyalty.utils.repositories

import co.belvirex.app.loyalty.models.WayToEarnExtra
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableRequest

/**
 * Fetches extra ways to earn for a Loyalty that's fetched by auth token.
 */
internal class FetchWaysToEarnExtraToken(
    private val success: (List<WayToEarnExtra>) -> Unit,
    private val failure: ((Throwable) -> Unit)?
) : (String) -> CancellableRequest? {

    override fun invoke(authToken: String): CancellableRequest? =
        LoyaltyRepository.dataSource?.fetchWaysToEarnExtra(authToken, success, { failure?.invoke(it) })
            ?: run {
                // When no request is made, because the data source is absent or returned null, its
                // stored exception, if set, goes to failure.
                LoyaltyRepository.dataSource?.fetchWaysToEarnExtraException?.also {
                    failure?.invoke(it)
                }
                null
            }
}
