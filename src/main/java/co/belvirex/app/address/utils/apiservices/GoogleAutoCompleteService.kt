/*
 * Retrofit declarations for the Places autocomplete and geocoding endpoints, together with the
 * response shapes that Gson fills from their JSON.
 */
package co.belvirex.app.address.utils.apiservices

import co.belvirex.app.address.models.Address
import co.belvirex.app.address.models.googleplace.autocomplete.GooglePlace
import com.google.gson.annotations.SerializedName
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Google Places autocomplete and geocoding.
 */
interface GoogleAutoCompleteService {

    /**
     * The paths are relative, so the Retrofit base URL must point at the API root and end with a
     * slash.
     */
    @GET("place/autocomplete/json")
    fun searchPlaces(
        @Query("input") input: String,
        @Query("types") types: String,
        @Query("key") key: String
    ): Call<AutoCompleteResponse>

    @GET("geocode/json")
    fun geocode(
        @Query("address") address: String,
        @Query("result_type") resultType: String,
        @Query("key") key: String
    ): Call<GeocodeResponse>

    /**
     * predictions can be absent from the response, so callers must handle null.
     */
    data class AutoCompleteResponse(
        @SerializedName("predictions") val placesPredictions: List<GooglePlace>?
    )

    data class GeocodeResponse(
        val results: List<GeocodeResult> = emptyList()
    )

    /**
     * address is nullable, so a result without an address carries no usable data.
     */
    data class GeocodeResult(
        val address: Address?
    )
}
