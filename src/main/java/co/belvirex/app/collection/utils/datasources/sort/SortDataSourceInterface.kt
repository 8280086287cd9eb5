/*
 * Describes a source of sorted collection products: it offers sort options, fetches pages through
 * success and failure callbacks, reports whether more pages remain, and can be reset.
 */
package co.belvirex.app.collection.utils.datasources.sort

import co.belvirex.app.search.models.sort.BaseSortOption
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableRequest

import com.shopify.buy3.Storefront

interface SortDataSourceInterface {

    /**
     * Does nothing unless an implementation overrides it.
     */
    fun init() {}

    val isEnabled: Boolean

    val canFetchMoreProducts: Boolean

    fun getSortOptions(): List<BaseSortOption>

    fun fetchSortedProducts(
        collection: Storefront.Collection,
        fetchNextPage: Boolean,
        sortOption: BaseSortOption?,
        success: (List<Storefront.Product>) -> Unit,
        failure: (Throwable) -> Unit
    ) : CancellableRequest?

    fun resetSearch()
}
