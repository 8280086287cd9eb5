package co.belvirex.app.loyalty.utils.repositories

import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableRequest

/**
 * Fetches extra ways to earn for a Loyalty that's fetched by auth token.
 */
internal class FetchWaysToEarnExtraToken(
    private val success: (Any) -> Unit,
    private val failure: ((Exception) -> Unit)?
) : (String) -> CancellableRequest? {

    override fun invoke(authToken: String): CancellableRequest? =
        LoyaltyRepository.dataSource?.fetchWaysToEarnExtra(authToken, success, failure)
            ?: run {
                // With no request, the failure path gets the prepared exception, if there is one,
                // and the caller receives null.
                LoyaltyRepository.dataSource?.fetchWaysToEarnExtraException?.also {
                    failure?.invoke(it)
                }
                null
            }
}
