/*
 * Holds one store location whose constructor fields map to JSON keys through Gson's @Expose and
 * @SerializedName. It turns those fields into other shapes: a map LatLng, an Android Location, two
 * formatted address strings, a CheckoutAddress and a store-hours page path. The extra properties
 * set in the body feed the checkout phone and the page path.
 */
package co.belvirex.app.models.app

import android.location.Location

import co.belvirex.app.models.checkout.CheckoutAddress
import co.belvirex.app.utils.helpers.safeLet
import co.belvirex.app.utils.repositories.user.UserRepository

import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.shopify.buy3.Storefront

data class StoreLocator(

    @Expose
    @SerializedName("name")
    var name: String? = null,
    @Expose
    @SerializedName("line1")
    var line1: String? = null,
    @Expose
    @SerializedName("line2")
    var line2: String? = null,
    @Expose
    @SerializedName("city")
    var city: String? = null,
    @Expose
    @SerializedName("state_code")
    var stateCode: String? = null,
    @Expose
    @SerializedName("country_code")
    var countryCode: String? = null,
    @Expose
    @SerializedName("zip")
    var zip: String? = null,
    @Expose
    @SerializedName("latitude")
    var latitude: Double? = null,
    @Expose
    @SerializedName("longitude")
    var longitude: Double? = null
) {
    var phoneNumber: String? = null
    var storeHandle: String? = null
    var supportInStorePickup: Boolean? = false
    var temporarilyClosed: Boolean? = false

    fun getPosition(): LatLng? = safeLet(latitude, longitude) { latitude, longitude ->
        LatLng(latitude, longitude)
    }

    // Line 1, line 2, then "city, state zip", one part a line; missing parts are left out.
    val readableAddress: String
        get() = listOf(
            line1,
            line2,
            listOf(city, listOf(stateCode, zip).filterNot { it.isNullOrBlank() }.joinToString(" "))
                .filterNot { it.isNullOrBlank() }.joinToString(", ")
        ).filterNot { it.isNullOrBlank() }.joinToString("\n")

    // Empty when no zip is set.
    val cityStateZip: String
        get() {
            // City gets ", " and state gets a trailing space, so "Austin", "TX" and "78701" give
            // "Austin, TX 78701". With no city the result is "TX 78701".
            val formattedCity = if (city.isNullOrBlank()) "" else "$city, "
            val formattedState = if (stateCode.isNullOrBlank()) "" else "$stateCode "
            return if (zip.isNullOrBlank()) "" else "$formattedCity$formattedState$zip"
        }

    /**
     * Longitude is set only when latitude is present too; any coordinate that is not copied keeps
     * Location's default value.
     */
    fun getLocation() = Location("").apply {
        this@StoreLocator.latitude?.let { lat ->
            this.latitude = lat
            this@StoreLocator.longitude?.let { long ->
                this.longitude = long
            }
        }
    }

    val asCheckoutAddress: CheckoutAddress
        get() {
            return CheckoutAddress().apply {
                this.street = line1 ?: ""
                this.unit = line2 ?: ""
                this.city = this@StoreLocator.city ?: ""
                this.countryCode = this@StoreLocator.countryCode ?: ""
                this.state = stateCode ?: ""
                this.zipcode = zip ?: ""
                // Phone falls back to the current user's phone, then to an empty string. Every
                // other null field becomes an empty string.
                this.phone = phoneNumber ?: UserRepository.user?.phone ?: ""
            }
        }

    fun getStoreHoursURL(): String {
        // The store handle is appended to a fixed pages path; a null handle leaves just the bare
        // path.
        return "https://storefront.example/pages/" + (storeHandle ?: "")
    }
}
