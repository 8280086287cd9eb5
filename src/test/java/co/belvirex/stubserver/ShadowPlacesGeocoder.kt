// Stand-in for the device's geocoding service (android.location.Geocoder) under Robolectric, whose own
// ShadowGeocoder answers one fixed list per Geocoder: place names are looked up in the stub server's
// place list (stubs/server/places/places.json). Registered for every test in robolectric.properties.
package co.belvirex.stubserver

import android.location.Address
import android.location.Geocoder
import com.google.gson.JsonParser
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.File
import java.util.Locale

/**
 * Robolectric replaces Geocoder's getFromLocationName with the method below, so every Geocoder in
 * a test answers from the place list.
 */
@Implements(Geocoder::class)
class ShadowPlacesGeocoder {

    /** The places whose name the query holds, the longest name first (so "North York" wins over "York"). */
    @Implementation
    protected fun getFromLocationName(locationName: String, maxResults: Int): List<Address> {
        // Lower-casing both sides with Locale.ROOT makes matching case-blind whatever the device
        // locale.
        val query = locationName.lowercase(Locale.ROOT)
        // The place list is read on every call. A place matches when the query contains its name,
        // so "near york" matches a place named York. With no match, or a maxResults of 0, the list
        // is empty.
        return JsonParser.parseString(File(StubServer.dataDir, "places/places.json").readText()).asJsonArray
            .map { it.asJsonObject }
            .filter { query.contains(it["name"].asString.lowercase(Locale.ROOT)) }
            .sortedByDescending { it["name"].asString.length }
            .take(maxResults)
            .map { place ->
                Address(Locale.CANADA).apply {
                    // The name fills both the feature name and the locality, while province and
                    // country become adminArea and countryName.
                    featureName = place["name"].asString
                    locality = place["name"].asString
                    adminArea = place["province"].asString
                    countryName = place["country"].asString
                    latitude = place["latitude"].asDouble
                    longitude = place["longitude"].asDouble
                }
            }
    }
}
