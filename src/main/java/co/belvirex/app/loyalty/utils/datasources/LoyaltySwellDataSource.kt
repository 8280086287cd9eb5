/*
 * Fetches the current loyalty customer for the Swell integration from the Parse server and reports
 * the outcome through optional success and failure callbacks. The request body comes from
 * buildCustomerRequestBody(). The call is built with a Retrofit client carrying the auth token and
 * the Parse application id. The running call is wrapped in a CancellableCallAdapter so the caller
 * can cancel it. When no body can be built, nothing is sent, failure is invoked and null is
 * returned.
 */
package co.belvirex.app.loyalty.utils.datasources

import co.belvirex.app.loyalty.models.responses.BaseCustomerResponseResult
import co.belvirex.app.loyalty.utils.apiservices.LoyaltyService
import co.belvirex.app.models.settings.integrations.Integration
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableCallAdapter
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableRequest
import co.belvirex.app.utils.dataSources.parse.ConfigDataSource
import co.belvirex.app.utils.enums.IntegrationsValues
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.app.utils.helpers.runCall

object LoyaltySwellDataSource : BaseLoyaltyDataSource() {
    
    /**
     * Evaluated on each access, so it is null whenever the Swell integration is not enabled.
     */
    override val integration: Integration?
        get() = IntegrationsValues.getIntegrationIfEnabled(
            IntegrationsValues.LOYALTY_SWELL)

    override val shouldAttemptToFilterSubscriptionRewards = true

    override fun fetchCustomer(
        authToken: String,
        success: ((BaseCustomerResponseResult) -> Unit)?,
        failure: ((Throwable) -> Unit)?
    ): CancellableRequest? {
        // A null body skips the network call; the elvis branch reports fetchCustomerException and
        // execution falls through to return null.
        buildCustomerRequestBody()?.let {
            // The auth token is sent unchanged as the Authorization header, alongside the Parse
            // application id header.
            val call = RetrofitHelper.createClient(
                ConfigDataSource.parseServer,
                listOf(
                    Pair("Authorization", authToken),
                    Pair("X-Parse-Application-Id", ConfigDataSource.parseApplicationId)
                )).create(LoyaltyService::class.java).fetchCustomerSwell(it)
            // A response with a null result is reported as fetchCustomerException. A missing
            // success callback also routes to failure. A null throwable is replaced by
            // fetchCustomerException.
            return CancellableCallAdapter(
                call.runCall(
                    success = {
                        it.result?.let { result ->
                            success?.invoke(result) ?: failure?.invoke(fetchCustomerException)
                        } ?: failure?.invoke(fetchCustomerException)
                    },
                    failure = { throwable ->
                        failure?.invoke(throwable ?: fetchCustomerException)
                    }
                )
            )
        } ?: failure?.invoke(fetchCustomerException)
        return null
    }
}
