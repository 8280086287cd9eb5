package co.belvirex.app.address.models

import com.google.gson.annotations.SerializedName

/**
 * A geocoded address; country and province are ISO codes.
 */
data class Address(
    @SerializedName("street_number") val streetNumber: String?,
    @SerializedName("street_name") val streetName: String?,
    val city: String?,
    var state: String?,
    @SerializedName("zip_code") val zipCode: String?,
    var country: String?,
    val province: String?
)
