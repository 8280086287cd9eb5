package co.belvirex.app.search.models.responses

import co.belvirex.app.search.models.AlgoliaProductHit
import com.google.gson.annotations.SerializedName

/**
 * A page of Algolia product search results.
 */
data class AlgoliaSearchResults(
    val page: Int?,
    @SerializedName("nbPages") val numberOfPages: Int?,
    val hits: List<AlgoliaProductHit>?
)
