package co.belvirex.app.models.foursixty

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A page of the store's shoppable Instagram posts.
 */
class FourSixtyResponse(
    @SerializedName("results")
    @Expose
    val results: List<FourSixtyModel> = emptyList()
)
