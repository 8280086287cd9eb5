package co.belvirex.app.collection.models.responses

import co.belvirex.app.search.models.AlgoliaProductHit
import com.google.gson.annotations.SerializedName

/**
 * A page of Algolia product hits; page is zero-based and numberOfPages is Algolia's nbPages.
 */
data class AlgoliaProductsSearchResponse(
    val page: Int?,
    @SerializedName("nbPages") val numberOfPages: Int?,
    val hits: List<AlgoliaProductHit>?
)
