package co.belvirex.app.loyalty.utils.repositories

import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableRequest

/**
 * Checks the redemption using the given auth token.
 */
internal object CheckRedemptionRequest : (String) -> CancellableRequest? {

    override fun invoke(authToken: String): CancellableRequest? {
        // Returns null without calling the failure path when there is no data source, so nothing
        // gets checked.
        return LoyaltyRepository.dataSource?.checkRedemption(authToken, CheckRedemptionCallback)
    }
}
