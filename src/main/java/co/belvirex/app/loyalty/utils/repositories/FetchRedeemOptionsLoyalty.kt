package co.belvirex.app.loyalty.utils.repositories

import co.belvirex.app.loyalty.models.loyalty.Loyalty
import kotlin.jvm.internal.Ref

/**
 * Stores a Loyalty response then calls the success check code.
 *
 * @param loyalty a reference to an object used for storing the Loyalty response.
 * @param successCheckAction the code to execute once all requests have completed.
 */
internal class FetchRedeemOptionsLoyalty(
    private val loyalty: Ref.ObjectRef<Loyalty?>,
    private val successCheckAction: () -> Unit
) : (Loyalty) -> Unit {

    override fun invoke(loyaltyResponse: Loyalty) {
        // The loyalty is stored before the check runs, so the check sees it if this is the final
        // request to finish.
        loyalty.element = loyaltyResponse
        successCheckAction.invoke()
    }
}
