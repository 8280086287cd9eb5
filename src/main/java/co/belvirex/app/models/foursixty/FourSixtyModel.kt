package co.belvirex.app.models.foursixty

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * A shoppable Instagram post: its image and the products tagged on it.
 */
class FourSixtyModel(
    @SerializedName("main_image_url")
    @Expose
    val mainImageUrl: String? = null,
    @SerializedName("links")
    @Expose
    val links: List<FourSixtyLink> = emptyList()
) : Serializable
