package co.belvirex.app.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Body of the wish list "remove" call.
 */
class WishListRemoveRequestBody(
    @SerializedName("customer_id")
    @Expose
    val customerId: String,
    @SerializedName("variant_id")
    @Expose
    val variantId: String,
    @SerializedName("ctk_hash")
    @Expose
    val ctkHash: String
)
