/*
 * One generic Retrofit endpoint serves every Recharge cloud function: the name fills the path and
 * the params map becomes the JSON body.
 */
package co.belvirex.app.utils.dataSources.recharge

import com.google.gson.JsonElement

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Parse cloud functions called over REST: POST functions/<name> answers {"result": ...}.
 */
interface RechargeService {
    @POST("functions/{name}")
    fun callFunction(
        @Path("name") name: String,
        @Body params: Map<String, @JvmSuppressWildcards Any?>
    ): Call<JsonElement>
}
