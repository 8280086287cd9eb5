/*
 * Implements the loyalty requests for an integration that each provider subclass supplies. Each
 * method checks that the integration is on, builds a LoyaltyService for the Parse server with the
 * caller's auth token, runs the call and turns the response into plain values. Every failure path
 * ends in the method's own fixed exception, unless the transport supplies an error of its own.
 * Each method returns something cancellable, even a do-nothing request when it fails before any
 * call is made.
 */
package co.belvirex.app.loyalty.utils.datasources

import co.belvirex.app.loyalty.models.WayToEarnExtra
import co.belvirex.app.loyalty.models.requests.CheckRedemptionRequest
import co.belvirex.app.loyalty.models.requests.CustomerRequest
import co.belvirex.app.loyalty.models.requests.RedeemCodeRequest
import co.belvirex.app.loyalty.models.requests.RedeemOptionsRequest
import co.belvirex.app.loyalty.models.requests.WaysToEarnExtraRequest
import co.belvirex.app.loyalty.models.reward.Reward
import co.belvirex.app.loyalty.utils.apiservices.LoyaltyService
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableCallAdapter
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableRequest
import co.belvirex.app.utils.dataSources.parse.ConfigDataSource
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.app.utils.helpers.runCall
import co.belvirex.app.utils.repositories.user.UserRepository

/**
 * The requests both loyalty providers share: all go to the loyalty cloud functions of the Parse
 * server, named by the integration and authorized with the loyalty auth token.
 */
abstract class BaseLoyaltyDataSource : LoyaltyDataSourceInterface {

    /**
     * One fixed instance per kind, created with the data source, so the same Exception object is
     * reported every time.
     */
    override val fetchCustomerException = Exception("Could not fetch the loyalty customer")

    override val fetchRedeemOptionsException = Exception("Could not fetch the loyalty rewards")

    override val checkRedemptionException = Exception("Could not check the loyalty redemption")

    override val redeemCodeException = Exception("Could not redeem the loyalty reward")

    override val fetchWaysToEarnExtraException = Exception("Could not fetch the ways to earn points")

    /**
     * The integration's name, sent as "loyalty" in every request; null while the integration is
     * off.
     */
    private val loyaltyIntegrationName: String?
        get() = integration?.name

    /**
     * Null when the integration is off or no customer email is known.
     */
    protected fun buildCustomerRequestBody(): CustomerRequest? {
        val name = loyaltyIntegrationName ?: return null
        // The email is read at call time, so this returns null whenever UserRepository has no
        // email at that moment.
        val email = UserRepository.userEmail ?: return null
        return CustomerRequest(name, email)
    }

    override fun fetchRedeemOptions(
        authToken: String,
        success: (List<Reward>) -> Unit,
        failure: (Throwable) -> Unit,
    ): CancellableRequest {
        // With no integration the failure fires synchronously, before this method returns.
        val name = loyaltyIntegrationName ?: return failed(fetchRedeemOptionsException, failure)
        val call = buildService(authToken).fetchRedeemOptions(RedeemOptionsRequest(name))
        // runCall may give failure a null error, which then falls back to the fixed exception.
        call.runCall(
            success = { response ->
                val rewards = response.result?.products
                if (rewards == null) {
                    // A response without a product list counts as a failure, not as an empty list.
                    failure(fetchRedeemOptionsException)
                } else if (shouldAttemptToFilterSubscriptionRewards) {
                    // Rewards that only apply to subscriptions cannot be used on a Shopify checkout
                    success(rewards.filter { !it.isRechargeType() })
                } else {
                    success(rewards)
                }
            },
            failure = { failure(it ?: fetchRedeemOptionsException) }
        )
        // Wraps the same call that runCall started, so cancelling it stops this request.
        return CancellableCallAdapter(call)
    }

    override fun checkRedemption(
        authToken: String,
        success: (Int, Boolean) -> Unit,
        failure: ((Throwable) -> Unit)?,
    ): CancellableRequest {
        // failure is optional here, so a caller that passes null is never told of errors.
        val name = loyaltyIntegrationName ?: return failed(checkRedemptionException, failure)
        val call = buildService(authToken).checkRedemption(CheckRedemptionRequest(name))
        call.runCall(
            success = { response ->
                val result = response.result
                val pointsBalance = result?.pointsBalance
                if (result != null && pointsBalance != null) {
                    success(pointsBalance, result.canAffordAReward)
                } else {
                    failure?.invoke(checkRedemptionException)
                }
            },
            failure = { failure?.invoke(it ?: checkRedemptionException) }
        )
        return CancellableCallAdapter(call)
    }

    override fun redeemCode(
        authToken: String,
        rewardId: Long,
        success: (String, Int) -> Unit,
        failure: (Throwable) -> Unit,
    ): CancellableRequest {
        val name = loyaltyIntegrationName ?: return failed(redeemCodeException, failure)
        // Unlike the other requests, this one also needs the customer email from UserRepository.
        val email = UserRepository.userEmail ?: return failed(redeemCodeException, failure)
        val request = RedeemCodeRequest(name, email, rewardId)
        val call = buildService(authToken).redeemCode(request)
        call.runCall(
            success = { response ->
                val code = response.result?.code
                val pointsBalance = response.result?.pointsBalance
                if (code != null && pointsBalance != null) {
                    // Reached only when both the code and the new balance came back; if either is
                    // missing, redeemCodeException is reported.
                    success(code, pointsBalance)
                } else {
                    failure(redeemCodeException)
                }
            },
            failure = { failure(it ?: redeemCodeException) }
        )
        return CancellableCallAdapter(call)
    }

    override fun fetchWaysToEarnExtra(
        authToken: String,
        success: (List<WayToEarnExtra>) -> Unit,
        failure: (Throwable) -> Unit,
    ): CancellableRequest {
        val name = loyaltyIntegrationName ?: return failed(fetchWaysToEarnExtraException, failure)
        val call = buildService(authToken).fetchWaysToEarnExtra(WaysToEarnExtraRequest(name))
        // A null result falls through the elvis operator to failure; success returns Unit, which
        // is not null, so a delivered result never also triggers failure.
        call.runCall(
            success = { response ->
                response.result?.let(success) ?: failure(fetchWaysToEarnExtraException)
            },
            failure = { failure(it ?: fetchWaysToEarnExtraException) }
        )
        return CancellableCallAdapter(call)
    }

    /**
     * A new client for each request, carrying the caller's token and the Parse application id as
     * headers.
     */
    private fun buildService(authToken: String): LoyaltyService =
        RetrofitHelper.createClient(
            baseServer = ConfigDataSource.parseServer,
            headers = listOf(
                Pair("Authorization", authToken),
                Pair("X-Parse-Application-Id", ConfigDataSource.parseApplicationId),
            ),
        ).create(LoyaltyService::class.java)

    /**
     * Reports the failure at once and hands back a request with nothing left to cancel.
     */
    private fun failed(exception: Exception, failure: ((Throwable) -> Unit)?): CancellableRequest {
        // Runs before the do-nothing request is returned, so callers see the failure during the
        // call itself.
        failure?.invoke(exception)
        // cancel does nothing, since no network call was started.
        return object : CancellableRequest {
            override fun cancel() {}
        }
    }
}
