package co.belvirex.app.models.checkout

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.math.BigDecimal

/**
 * A shipping option of a checkout; handle is what the checkout is updated with.
 */
data class ShippingRate(
    @SerializedName("handle")
    @Expose
    val handle: String?,
    @SerializedName("price")
    @Expose
    val price: BigDecimal?,
    val priceV2: Money? = null,
    @SerializedName("title")
    @Expose
    val title: String?
) : Serializable
