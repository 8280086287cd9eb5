package co.belvirex.app.models.checkout

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.math.BigDecimal

/**
 * A checkout line; variantId is the raw Shopify variant id.
 */
data class LineItem(
    @SerializedName("title")
    @Expose
    val title: String?,
    @SerializedName("quantity")
    @Expose
    val quantity: Int?,
    @SerializedName("price")
    @Expose
    val price: BigDecimal?,
    @SerializedName("variant_id")
    @Expose
    val variantId: String?
) : Serializable
