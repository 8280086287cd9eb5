/*
 * Declares the Retrofit endpoints for loyalty features. Each one is a POST to a server function
 * that takes a JSON request body. Each reply is wrapped in GenericResponse around a result type
 * specific to that call. Each method only builds a Call, and nothing is sent until the caller
 * executes or enqueues it.
 */
package co.belvirex.app.loyalty.utils.apiservices

import co.belvirex.app.loyalty.models.WayToEarnExtra
import co.belvirex.app.loyalty.models.requests.CheckRedemptionRequest
import co.belvirex.app.loyalty.models.requests.CustomerRequest
import co.belvirex.app.loyalty.models.requests.RedeemCodeRequest
import co.belvirex.app.loyalty.models.requests.RedeemOptionsRequest
import co.belvirex.app.loyalty.models.requests.WaysToEarnExtraRequest
import co.belvirex.app.loyalty.models.responses.CheckRedemptionResult
import co.belvirex.app.loyalty.models.responses.CustomerResponseResultSmile
import co.belvirex.app.loyalty.models.responses.CustomerResponseResultSwell
import co.belvirex.app.loyalty.models.responses.RedeemCodeResponseResult
import co.belvirex.app.loyalty.models.responses.RedeemOptionsResult
import co.belvirex.app.models.responses.GenericResponse

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface LoyaltyService {

    /**
     * This posts to the same function as fetchCustomerSmile and differs only in the result type
     * the reply is parsed into. The caller picks which method matches the loyalty provider in use.
     */
    @POST("functions/integrations_loyalty_getCustomer")
    fun fetchCustomerSwell(
        @Body customerRequest: CustomerRequest
    ): Call<GenericResponse<CustomerResponseResultSwell>>


    /**
     * This posts to the same endpoint as fetchCustomerSwell, but the reply is read into the
     * Smile-shaped result.
     */
    @POST("functions/integrations_loyalty_getCustomer")
    fun fetchCustomerSmile(
        @Body customerRequest: CustomerRequest
    ): Call<GenericResponse<CustomerResponseResultSmile>>


    @POST("functions/integrations_loyalty_getRedemptionOptions")
    fun fetchRedeemOptions(
        @Body redeemOptionsRequest: RedeemOptionsRequest
    ): Call<GenericResponse<RedeemOptionsResult>>

    /**
     * The result is a plain list of WayToEarnExtra, the same model WayToEarnExtraAdapter displays.
     */
    @POST("functions/integrations_loyalty_getWaysToEarn")
    fun fetchWaysToEarnExtra(
        @Body waysToEarnExtraRequest: WaysToEarnExtraRequest
    ): Call<GenericResponse<List<WayToEarnExtra>>>


    @POST("functions/integrations_loyalty_checkRedemption")
    fun checkRedemption(@Body checkRedemptionRequest: CheckRedemptionRequest): Call<GenericResponse<CheckRedemptionResult>>

    /**
     * The redeemCode call is separate from checkRedemption, so checking and redeeming are two
     * distinct requests.
     */
    @POST("functions/integrations_loyalty_redeemCode")
    fun redeemCode(@Body redeemRequest: RedeemCodeRequest): Call<GenericResponse<RedeemCodeResponseResult>>

}
