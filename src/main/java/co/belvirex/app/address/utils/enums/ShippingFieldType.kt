package co.belvirex.app.address.utils.enums

import com.google.gson.annotations.SerializedName

/**
 * Address form fields a country can ask for (raw/countries "type").
 */
enum class ShippingFieldType {
    @SerializedName("address1") FIRST_ADDRESS,
    @SerializedName("address2") SECOND_ADDRESS,
    @SerializedName("city") CITY,
    @SerializedName("zip") ZIP,
    @SerializedName("province") PROVINCE
}
