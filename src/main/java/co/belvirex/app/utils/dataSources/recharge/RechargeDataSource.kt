/*
 * Each public method is a thin wrapper that names one cloud function and its result type. All of
 * them share call(), which posts through the lazily built Retrofit service, adds the app id,
 * unwraps Parse's result field and decodes it with the shared Gson. Each returns a
 * CancellableRequest, and a cancelled call never reaches its failure callback. The service is
 * built once on first use, so the Parse server and application id in effect then are kept for the
 * life of the process.
 */
package co.belvirex.app.utils.dataSources.recharge

import co.belvirex.app.models.checkout.CheckoutAddress
import co.belvirex.app.models.recharge.Charge
import co.belvirex.app.models.recharge.ChargesAndSubscriptions
import co.belvirex.app.models.recharge.RechargeProduct
import co.belvirex.app.models.recharge.Subscription
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableRequest
import co.belvirex.app.utils.dataSources.parse.ConfigDataSource
import co.belvirex.app.utils.repositories.recharge.FailureCallback

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken

import okhttp3.OkHttpClient

import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import java.lang.reflect.Type

/**
 * Recharge subscriptions through the Parse server's cloud functions (integrations_recharge_*),
 * called over REST with Retrofit at the Parse server URL.
 */
object RechargeDataSource {

    /**
     * One Gson serves the converter and result decoding alike, so both read JSON the same way.
     */
    private val gson = Gson()

    private val service: RechargeService by lazy {
        // Adds the Parse application id header to every request, which Parse's REST interface
        // requires.
        val client = OkHttpClient.Builder()
            .addInterceptor { chain ->
                chain.proceed(
                    chain.request().newBuilder()
                        .header("X-Parse-Application-Id", ConfigDataSource.parseApplicationId.orEmpty())
                        .build()
                )
            }
            .build()
        Retrofit.Builder()
            .baseUrl(ConfigDataSource.parseServer.orEmpty().let { if (it.endsWith("/")) it else "$it/" })
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(gson))
            // Answers on the main thread, as Retrofit does on a device (the address forms set LiveData values).
            .callbackExecutor { android.os.Handler(android.os.Looper.getMainLooper()).post(it) }
            .build()
            .create(RechargeService::class.java)
    }

    /**
     * Gson decodes result as a String, so this function must answer with a JSON string.
     */
    fun fetchCustomer(authToken: String, success: (String) -> Unit, failure: FailureCallback?): CancellableRequest =
        call("getCustomer", mapOf("token" to authToken), String::class.java, success, failure)

    fun fetchChargesAndSubscriptions(
        authToken: String,
        success: (ChargesAndSubscriptions) -> Unit,
        failure: FailureCallback?
    ): CancellableRequest =
        call("getChargesAndSubscriptions", mapOf("token" to authToken), ChargesAndSubscriptions::class.java, success, failure)

    /**
     * Unlike the other calls, authToken may be null and is passed on as it is.
     */
    fun fetchChargesByUser(authToken: String?, success: (List<Charge>) -> Unit, failure: FailureCallback?): CancellableRequest =
        call("getCharges", mapOf("token" to authToken), object : TypeToken<List<Charge>>() {}.type, success, failure)

    fun fetchAddresses(authToken: String, success: (List<CheckoutAddress>) -> Unit, failure: FailureCallback?): CancellableRequest =
        call("getAddresses", mapOf("token" to authToken), object : TypeToken<List<CheckoutAddress>>() {}.type, success, failure)

    fun updateSubscription(
        authToken: String,
        subscription: Subscription,
        success: (Subscription) -> Unit,
        failure: FailureCallback?
    ): CancellableRequest =
        call("updateSubscription", mapOf("token" to authToken, "subscription" to subscription), Subscription::class.java, success, failure)

    fun updateSubscriptionAddress(
        authToken: String,
        addressId: Int,
        subscriptionId: Int,
        success: (Subscription) -> Unit,
        failure: FailureCallback?
    ): CancellableRequest =
        call(
            "updateSubscriptionAddress",
            mapOf("token" to authToken, "addressId" to addressId, "subscriptionId" to subscriptionId),
            Subscription::class.java, success, failure
        )

    fun activateSubscription(authToken: String, subscriptionId: Int, success: (Subscription) -> Unit, failure: FailureCallback?): CancellableRequest =
        call("activateSubscription", mapOf("token" to authToken, "subscriptionId" to subscriptionId), Subscription::class.java, success, failure)

    fun deactivateSubscription(authToken: String, subscriptionId: Int, success: (Subscription) -> Unit, failure: FailureCallback?): CancellableRequest =
        call("deactivateSubscription", mapOf("token" to authToken, "subscriptionId" to subscriptionId), Subscription::class.java, success, failure)

    fun skipCharge(authToken: String, chargeId: Int, subscriptionId: Int, success: (Charge) -> Unit, failure: FailureCallback?): CancellableRequest =
        call("skipCharge", mapOf("token" to authToken, "chargeId" to chargeId, "subscriptionId" to subscriptionId), Charge::class.java, success, failure)

    fun unskipCharge(authToken: String, chargeId: Int, subscriptionId: Int, success: (Charge) -> Unit, failure: FailureCallback?): CancellableRequest =
        call("unskipCharge", mapOf("token" to authToken, "chargeId" to chargeId, "subscriptionId" to subscriptionId), Charge::class.java, success, failure)

    fun updateAddress(authToken: String, address: CheckoutAddress, success: (CheckoutAddress) -> Unit, failure: FailureCallback?): CancellableRequest =
        call("updateAddress", mapOf("token" to authToken, "address" to address), CheckoutAddress::class.java, success, failure)

    fun createAddress(authToken: String, address: CheckoutAddress, success: (CheckoutAddress) -> Unit, failure: FailureCallback?): CancellableRequest =
        call("createAddress", mapOf("token" to authToken, "address" to address), CheckoutAddress::class.java, success, failure)

    /**
     * The store's Recharge products; a failure leaves the list empty and is only logged.
     */
    fun fetchRechargeProducts(success: (List<RechargeProduct>) -> Unit, appId: String?): CancellableRequest =
        call("getProducts", mapOf("appId" to appId), object : TypeToken<List<RechargeProduct>>() {}.type, success) { error ->
            android.util.Log.e("RechargeDataSource", error.localizedMessage ?: "getProducts failed", error)
        }

    /**
     * Calls integrations_recharge_<name> with the app id added to params, and reads "result" as type.
     */
    private fun <T> call(
        name: String,
        params: Map<String, Any?>,
        type: Type,
        success: (T) -> Unit,
        failure: FailureCallback?
    ): CancellableRequest {
        // The caller's params are added after the default app id, so a caller's own appId key
        // wins, as fetchRechargeProducts relies on.
        val serviceCall = service.callFunction("integrations_recharge_$name", hashMapOf<String, Any?>("appId" to ConfigDataSource.appId) + params)
        serviceCall.enqueue(object : retrofit2.Callback<JsonElement> {
            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                // Only an object body with a non-null result counts; a 2xx answer that is an
                // array, a primitive or empty is handled like an HTTP error.
                val result = response.body()?.takeIf { it.isJsonObject }?.asJsonObject?.get("result")
                if (!response.isSuccessful || result == null || result.isJsonNull) {
                    // A Parse error body such as {"code":141,"error":"text"} gives its error text
                    // as the message. A body that is not such JSON, or a 2xx answer without
                    // result, falls back to a message with the status, e.g. Recharge call
                    // getCharges failed (200).
                    val message = response.errorBody()?.string()?.let { body ->
                        try {
                            gson.fromJson(body, JsonElement::class.java)?.asJsonObject?.get("error")?.asString
                        } catch (e: Exception) {
                            null
                        }
                    }
                    failure?.invoke(Exception(message ?: "Recharge call $name failed (${response.code()})"))
                    return
                }
                // A result whose shape does not fit the requested type goes to failure instead of
                // throwing on the callback thread.
                val value: T = try {
                    gson.fromJson(result, type)
                } catch (e: Exception) {
                    failure?.invoke(e)
                    return
                }
                // success runs outside the try, so an exception in the caller's own code is not
                // reported as a decoding failure.
                success(value)
            }

            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                // A cancelled call ends up here and is kept silent, so cancel() never triggers the
                // failure callback.
                if (!call.isCanceled) failure?.invoke(t)
            }
        })
        // Cancelling only stops the HTTP call; a reply already delivered is unaffected.
        return object : CancellableRequest {
            override fun cancel() {
                serviceCall.cancel()
            }
        }
    }
}
