package co.belvirex.app.collection.models.responses

import com.google.gson.annotations.SerializedName

/**
 * Store information from InstantSearch's "load" call; cacheKey is sent with later calls.
 */
data class InstantSearchInitialInfoResponse(
    @SerializedName("cdn_cache_key") val cacheKey: Int?
)
