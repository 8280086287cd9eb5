/*
 * Retrofit calls for a customer's wish list: the GET reads it by customer id and ctk hash as query
 * parameters, while add and remove post JSON bodies. All three answer with the same
 * WishListResponse type.
 */
package co.belvirex.app.utils.apiservices

import co.belvirex.app.models.WishListRemoveRequestBody
import co.belvirex.app.models.WishListRequestBody
import co.belvirex.app.models.WishListResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The Simplistic wish list API, relative to its base url. */
interface WishListService {
    @GET("wishlist")
    fun getWishList(@Query("customer_id") customerId: String, @Query("ctk") ctkHash: String): Call<WishListResponse>

    @POST("wishlist/add")
    fun addVariant(@Body body: WishListRequestBody): Call<WishListResponse>

    @POST("wishlist/remove")
    fun removeVariant(@Body body: WishListRemoveRequestBody): Call<WishListResponse>
}
