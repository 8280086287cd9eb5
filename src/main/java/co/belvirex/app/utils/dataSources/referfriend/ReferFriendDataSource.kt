/*
 * Contract for a referral provider; loadOffer answers asynchronously through its completion or
 * failure callback.
 */
package co.belvirex.app.utils.dataSources.referfriend

/**
 * A refer-a-friend programme: whether the store runs one, its set-up and the customer's offer.
 */
interface ReferFriendDataSource {

    fun isEnabled(): Boolean

    fun setup()

    /** Loads the signed-in customer's offer code to share. */
    fun loadOffer(completion: (offerCode: String) -> Unit, failure: (Throwable) -> Unit)
}
