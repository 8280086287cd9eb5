/*
 * Retrofit calls for photo search: getProduct posts a body with the account id and signature and
 * answers found objects grouped by key; getOffers fetches any full url it is given, in place of
 * the base url.
 */
package co.belvirex.app.utils.apiservices

import co.belvirex.app.models.syte.Offers
import co.belvirex.app.models.syte.SyteObjectFound
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

/** Syte photo search: objects found in a photo, and the offers of one of them. */
interface SyteService {
    @GET
    fun getOffers(@Url offersUrl: String): Call<Offers>

    @POST("v1.1/offers/bb")
    fun getProduct(
        @Body body: RequestBody,
        @Query("account_id") accountId: String,
        @Query("sig") apiKey: String
    ): Call<Map<String, List<SyteObjectFound>>>
}
