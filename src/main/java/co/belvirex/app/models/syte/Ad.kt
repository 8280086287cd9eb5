package co.belvirex.app.models.syte

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * A similar product offered by Syte, with its match score and price.
 */
data class Ad(
    @SerializedName("score")
    @Expose
    val score: Double = 0.0,
    @SerializedName("price")
    @Expose
    val price: Double = 0.0,
    @SerializedName("original_data")
    @Expose
    val originalData: OriginalData
) : Serializable
