package co.belvirex.app.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Body of the wish list "add" call.
 */
class WishListRequestBody(
    @SerializedName("customer_id")
    @Expose
    val customerId: String,
    @SerializedName("product_id")
    @Expose
    val productId: String,
    @SerializedName("variant_id")
    @Expose
    val variantId: String,
    @SerializedName("product_url")
    @Expose
    val productUrl: String?,
    @SerializedName("ctk_hash")
    @Expose
    val ctkHash: String
)
