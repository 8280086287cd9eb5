/*
 * Response model holding the ids on one page and the total hit count used for paging.
 */
package co.belvirex.app.collection.models.responses

import com.google.gson.annotations.SerializedName

/**
 * One page of product ids of a filtered category.
 */
data class InstantSearchFilteredProductsResponse(
    val items: List<Item>?,
    @SerializedName("total_results") val totalResults: Int?
) {
    data class Item(val id: String?)
}
