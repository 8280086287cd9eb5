package co.belvirex.app.models.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Algolia search reply read for its facets: facet name to (value to count).
 */
class AlgoliaFacetsResponse(
    @SerializedName("facets")
    @Expose
    val facets: Map<String, Map<String, Any>> = emptyMap()
)
