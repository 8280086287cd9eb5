/*
 * Adapts fetching the customer to a function of the auth token, such as the call
 * DoIfHasValidAuthToken runs once a token exists.
 */
package co.belvirex.app.loyalty.utils.repositories

import co.belvirex.app.loyalty.models.loyalty.Loyalty
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableRequest

/**
 * Fetches a Loyalty by its auth token.
 */
internal class FetchLoyaltyToken(
    private val success: ((Loyalty) -> Unit)?,
    private val failure: ((Exception) -> Unit)?
) : (String) -> CancellableRequest? {

    override fun invoke(authToken: String) =
        LoyaltyRepository.fetchCustomer(authToken, success, failure)
}
