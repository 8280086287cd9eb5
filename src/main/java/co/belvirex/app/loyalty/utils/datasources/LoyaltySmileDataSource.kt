/*
 * Smile implementation of the loyalty data source, held as a singleton built on
 * BaseLoyaltyDataSource. fetchCustomer builds a request body and sends it through a Retrofit
 * client pointed at the Parse server. It passes the auth token and the Parse application id as
 * headers, maps the response onto the callbacks, and returns a cancellable wrapper around the
 * call.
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

object LoyaltySmileDataSource : BaseLoyaltyDataSource() {

    /**
     * This source opts out of subscription reward filtering.
     */
    override val shouldAttemptToFilterSubscriptionRewards: Boolean = false

    /**
     * A getter, so it is re-evaluated on each access rather than fixed when the object is created.
     */
    override val integration: Integration?
        get() = IntegrationsValues.getIntegrationIfEnabled(IntegrationsValues.LOYALTY_SMILE_ENTERPRISE)

    override fun fetchCustomer(
        authToken: String,
        success: ((BaseCustomerResponseResult) -> Unit)?,
        failure: ((Throwable) -> Unit)?,
    ): CancellableRequest? {
        // When no body can be built, no request is sent; failure receives fetchCustomerException
        // and null is returned.
        buildCustomerRequestBody()?.let {
            val call =
                RetrofitHelper.createClient(
                    baseServer = ConfigDataSource.parseServer,
                    headers = listOf(
                        Pair("Authorization", authToken),
                        Pair(
                            "X-Parse-Application-Id",
                            ConfigDataSource.parseApplicationId,
                        ),
                    ),
                ).create(LoyaltyService::class.java)
                    .fetchCustomerSmile(it)
                    .runCall(
                        success = {
                            val resultData = it.result
                            if (resultData != null && success != null) {
                                success(resultData)
                            } else {
                                // A null result, or a missing success callback, is reported as
                                // fetchCustomerException. A null throwable from the call is also
                                // replaced by that exception.
                                failure?.invoke(fetchCustomerException)
                            }
                        },
                        failure = { failure?.invoke(it ?: this.fetchCustomerException) },
                    )

            // The wrapper lets the caller cancel the call while it is still in flight.
            return CancellableCallAdapter(
                call = call
            )
        }
        failure?.invoke(fetchCustomerException)
        return null
    }
}
