package co.belvirex.app.models

import co.belvirex.app.utils.extensions.getAsFullProductId

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * One wish list entry; the ids are raw Shopify ids (numbers as text).
 */
class WishItem(
    @SerializedName("product_handle")
    @Expose
    val productHandle: String?,
    @SerializedName("product_id")
    @Expose
    val productId: String,
    @SerializedName("variant_id")
    @Expose
    val variantId: String
) : Serializable {

    /**
     * The Storefront global id of the product.
     */
    val fullProductId: String
        get() = productId.getAsFullProductId()
}
