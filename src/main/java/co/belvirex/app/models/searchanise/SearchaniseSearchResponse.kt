/*
 * Gson reads the reply into items and totalItems, which keep their defaults, an empty list and
 * null, when the keys are absent.
 */
package co.belvirex.app.models.searchanise

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Searchanise search reply: the matching products' raw ids, with the total count.
 */
class SearchaniseSearchResponse(
    @SerializedName("items")
    @Expose
    val items: List<Item> = emptyList(),
    @SerializedName("totalItems")
    @Expose
    val totalItems: Int? = null
) {
    /**
     * One hit, of which only the product id is read, as raw text that may be null.
     */
    class Item(
        @SerializedName("product_id")
        @Expose
        val productId: String? = null
    )
}
