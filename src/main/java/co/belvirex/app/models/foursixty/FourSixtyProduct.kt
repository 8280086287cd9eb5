package co.belvirex.app.models.foursixty

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * A product tagged on a post; remoteId is the raw Shopify product id.
 */
class FourSixtyProduct(
    @SerializedName("remote_id")
    @Expose
    val remoteId: String? = null,
    @SerializedName("name")
    @Expose
    val name: String? = null,
    @SerializedName("image_url")
    @Expose
    val imageUrl: String? = null,
    @SerializedName("price")
    @Expose
    val price: String? = null
) : Serializable
