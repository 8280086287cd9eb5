/*
 * Holds one product tag of a post as Gson reads it; x, y and product are null when absent.
 */
package co.belvirex.app.models.foursixty

import android.graphics.Point

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * A product tag on a post image, at (x, y) in image pixels; scaledCenter is the point on screen,
 * set once the image is laid out.
 */
class FourSixtyLink(
    @SerializedName("x")
    @Expose
    val x: Float? = null,
    @SerializedName("y")
    @Expose
    val y: Float? = null,
    @SerializedName("product")
    @Expose
    val product: FourSixtyProduct? = null
) : Serializable {

    @Transient
    var scaledCenter: Point? = null
}
