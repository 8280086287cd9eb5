/*
 * Contract for the filter layer: which filter categories a collection offers, paged products for a
 * filter query, and whether another page can be fetched. The error callback for categories
 * defaults to null, so callers may omit it.
 */
package co.belvirex.app.collection.utils.repositories.filter

import co.belvirex.app.collection.models.FilterQuery
import co.belvirex.app.models.settings.FilterCategory
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableRequest
import com.shopify.buy3.Storefront

interface FilterRepositoryInterface {
    val canFetchMoreProducts: Boolean

    fun getFilterCategories(
        collection: Storefront.Collection,
        success: ((List<FilterCategory>) -> Unit)?,
        error: ((Throwable) -> Unit)? = null
    ): CancellableRequest

    fun getCollectionProducts(
        filterQuery: FilterQuery,
        fetchNextPage: Boolean,
        success: (List<Storefront.Product>) -> Unit,
        error: (Throwable) -> Unit
    ): CancellableRequest
}
