package co.belvirex.app.utils.apiservices

import co.belvirex.app.models.WishListRemoveRequestBody
import co.belvirex.app.models.WishListRequestBody
import co.belvirex.app.models.WishListResponse

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The wish list service (Simplistic): each call answers the customer's list after the call.
 */
interface WishListService {

    @GET("wishlist")
    fun getWishList(
        @Query("customer_id") customerId: String,
        @Query("ctk_hash") ctkHash: String
    ): Call<WishListResponse>

    @POST("wishlist/add")
    fun addVariant(@Body body: WishListRequestBody): Call<WishListResponse>

    @POST("wishlist/remove")
    fun removeVariant(@Body body: WishListRemoveRequestBody): Call<WishListResponse>
}
