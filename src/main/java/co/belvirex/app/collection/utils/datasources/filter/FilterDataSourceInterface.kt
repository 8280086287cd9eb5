/*
 * Defines how the filter screen fetches filter categories and a collection's products for a
 * FilterQuery. Each fetch reports through callbacks and returns a CancellableRequest.
 */
package co.belvirex.app.collection.utils.datasources.filter

import co.belvirex.app.collection.models.FilterQuery
import co.belvirex.app.models.settings.FilterCategory
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableRequest
import com.shopify.buy3.Storefront

interface FilterDataSourceInterface {

    val canFetchMoreProducts: Boolean

    fun isEnabled(): Boolean

    /**
     * Products and errors come back through success and failure, and the returned
     * CancellableRequest is the handle for cancelling the call.
     */
    fun fetchCollectionProducts(
            filterQuery: FilterQuery,
            fetchNextPage: Boolean,
            success: (List<Storefront.Product>) -> Unit,
            failure: (Throwable) -> Unit
    ): CancellableRequest

    /**
     * success defaults to null, so a caller may pass only failure.
     */
    fun fetchFilterCategories(
            collection: Storefront.Collection,
            success: ((List<FilterCategory>) -> Unit)? = null,
            failure: (Throwable) -> Unit
    ): CancellableRequest
}
