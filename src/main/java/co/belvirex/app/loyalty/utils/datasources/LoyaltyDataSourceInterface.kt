/*
 * Contract for a loyalty provider backend. Each implementation exposes its integration and a flag
 * for subscription reward filtering, and offers callback-based calls for the customer, redeem
 * options, a redemption check, code redemption and extra ways to earn. Each call returns a handle
 * that can cancel the request. The exception properties give a failure value to pass when an
 * operation has no more specific error.
 */
package co.belvirex.app.loyalty.utils.datasources

import co.belvirex.app.loyalty.models.WayToEarnExtra
import co.belvirex.app.loyalty.models.responses.BaseCustomerResponseResult
import co.belvirex.app.loyalty.models.reward.Reward
import co.belvirex.app.models.settings.integrations.Integration
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableRequest

interface LoyaltyDataSourceInterface {

    val integration: Integration?

    val shouldAttemptToFilterSubscriptionRewards: Boolean

    val fetchCustomerException: Exception

    val fetchRedeemOptionsException: Exception

    val checkRedemptionException: Exception

    val redeemCodeException: Exception

    val fetchWaysToEarnExtraException: Exception

    /**
     * Unlike the other calls, both callbacks are optional and the returned handle may be null; the
     * Smile implementation returns null when it cannot build a request body.
     */
    fun fetchCustomer(
        authToken: String,
        success: ((BaseCustomerResponseResult) -> Unit)?,
        failure: ((Throwable) -> Unit)?,
    ): CancellableRequest?

    fun fetchRedeemOptions(
        authToken: String,
        success: (List<Reward>) -> Unit,
        failure: (Throwable) -> Unit,
    ): CancellableRequest

    /**
     * The failure callback defaults to null, so callers may leave it out.
     */
    fun checkRedemption(
        authToken: String,
        success: (Int, Boolean) -> Unit,
        failure: ((Throwable) -> Unit)? = null,
    ): CancellableRequest

    fun redeemCode(
        authToken: String,
        rewardId: Long,
        success: (String, Int) -> Unit,
        failure: (Throwable) -> Unit,
    ): CancellableRequest

    fun fetchWaysToEarnExtra(
        authToken: String,
        success: (List<WayToEarnExtra>) -> Unit,
        failure: (Throwable) -> Unit,
    ): CancellableRequest

}
