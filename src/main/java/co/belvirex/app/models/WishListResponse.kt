package co.belvirex.app.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Reply of every wish list call: the customer's list after the call.
 */
class WishListResponse(
    @SerializedName("wishlist")
    @Expose
    val wishList: WishList? = null
)
