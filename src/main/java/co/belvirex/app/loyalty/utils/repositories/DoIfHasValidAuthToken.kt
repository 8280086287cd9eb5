package co.belvirex.app.loyalty.utils.repositories

import co.belvirex.app.loyalty.models.loyalty.Loyalty
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableRequest

/**
 * If there's an auth token, calls the given function with that auth token.
 */
internal class DoIfHasValidAuthToken(private val call: (String) -> CancellableRequest?) :
    (Loyalty) -> Unit {
    override fun invoke(it: Loyalty) {
        // With no auth token, the call is skipped silently: no request is made and no callback
        // fires. The Loyalty argument is unused.
        LoyaltyRepository.authToken?.also {
            call(it)
        }
    }
}
