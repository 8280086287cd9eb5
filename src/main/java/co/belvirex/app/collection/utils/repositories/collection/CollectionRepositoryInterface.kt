/*
 * Contract for collection access: lookup by id or by handle, paged product fetching that takes an
 * optional sort and an optional filter, and paging state. Callers read canFetchMore after each
 * page and call resetRequests before starting over.
 */
package co.belvirex.app.collection.utils.repositories.collection

import co.belvirex.app.collection.models.FilterQuery
import co.belvirex.app.search.models.sort.BaseSortOption
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableRequest
import com.shopify.buy3.GraphError
import com.shopify.buy3.Storefront

interface CollectionRepositoryInterface {

    /**
     * True until a fetched page reports the end.
     */
    val canFetchMore: Boolean

    val sortOptions: List<BaseSortOption>

    fun init()

    fun fetchCollectionById(
        collectionId: String,
        success: (Storefront.Collection) -> Unit,
        failure: (Throwable) -> Unit
    )

    fun fetchCollectionByHandle(
        collectionHandle: String,
        success: (Storefront.Collection) -> Unit,
        failure: (GraphError) -> Unit
    )

    fun fetchCollectionProducts(
        collection: Storefront.Collection,
        sortOption: BaseSortOption?,
        filterQuery: FilterQuery?,
        fetchNextPage: Boolean,
        success: (List<Storefront.Product>) -> Unit,
        error: (Throwable) -> Unit
    ): CancellableRequest

    fun resetRequests()
}
