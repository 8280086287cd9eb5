/*
 * Gson model for one found object: the b0 and b1 coordinate lists, a center list, catalog, gender,
 * label and a fallback flag.
 */
package co.belvirex.app.models.syte

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Gson fills each List<Double> from its JSON array with no length check, and keeps offers as a
 * plain string rather than an Offers object.
 */
data class SyteObjectFound(
    @SerializedName("b0")
    @Expose
    val topLeftCornerCoordinates: List<Double>,

    @SerializedName("b1")
    @Expose
    val bottomRightCornerCoordinates: List<Double>,

    @SerializedName("catalog")
    @Expose
    val catalog: String,

    @SerializedName("center")
    @Expose
    val center: List<Double>,

    @SerializedName("fallback")
    @Expose
    val fallback: Boolean,

    @SerializedName("gender")
    @Expose
    val gender: String,

    @SerializedName("label")
    @Expose
    val label: String,

    @SerializedName("offers")
    @Expose
    val offers: String
)
