package co.belvirex.app.search.models

import com.google.gson.annotations.SerializedName

/**
 * One product hit of an Algolia index; id is the Shopify product's raw id.
 */
data class AlgoliaProductHit(
    @SerializedName("objectID") val id: String?
)
