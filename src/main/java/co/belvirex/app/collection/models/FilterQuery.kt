package co.belvirex.app.collection.models

import co.belvirex.app.models.settings.FilterCategory
import com.shopify.buy3.Storefront

/**
 * The filters chosen for a collection; equal queries ask for the same products.
 */
data class FilterQuery(
    val collection: Storefront.Collection?,
    val filterCategories: List<FilterCategory>
) {
    /** True when at least one category has a selected filter. */
    val hasFilters: Boolean
        get() = filterCategories.any { it.filters.isNotEmpty() }
}
