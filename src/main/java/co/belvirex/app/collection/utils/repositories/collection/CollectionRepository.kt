/*
 * Routes collection lookups and product paging for a collection. Lookups by id or handle go
 * straight to ShopifyCollectionsDataSource, while product requests go to FilterRepository when the
 * query has filters and to the sort data source otherwise. Each product path wraps the success
 * callback so the shared hasReachedLastPage flag is updated from the serving source before the
 * products are forwarded, which lets canFetchMore reflect the last completed page. resetRequests
 * clears that flag and the sort source's search state, and init runs it right after initializing
 * the sort source.
 */
package co.belvirex.app.collection.utils.repositories.collection

import co.belvirex.app.collection.models.FilterQuery
import co.belvirex.app.collection.utils.datasources.sort.AlgoliaSortDataSource
import co.belvirex.app.collection.utils.datasources.sort.ShopifySortDataSource
import co.belvirex.app.collection.utils.datasources.sort.SortDataSourceInterface
import co.belvirex.app.collection.utils.repositories.filter.FilterRepository
import co.belvirex.app.search.models.sort.BaseSortOption
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableDummyRequestAdapter
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableRequest
import co.belvirex.app.utils.dataSources.shopify.collections.ShopifyCollectionsDataSource
import com.shopify.buy3.GraphError
import com.shopify.buy3.Storefront

object CollectionRepository : CollectionRepositoryInterface {

    /**
     * Shared by every caller because the object is a singleton. It is set only inside the success
     * wrappers and cleared by resetRequests, so canFetchMore stays true until a page reports that
     * nothing more can be fetched.
     */
    private var hasReachedLastPage = false

    override val canFetchMore: Boolean
        get() = !hasReachedLastPage

    /**
     * The source is chosen again on every access. If AlgoliaSortDataSource.isEnabled changes
     * between calls, init, sortOptions, fetching and the canFetchMoreProducts read can reach
     * different sources.
     */
    private val sortDataSource: SortDataSourceInterface
        get() = when {
            AlgoliaSortDataSource.isEnabled -> AlgoliaSortDataSource
            else -> ShopifySortDataSource
        }

    /**
     * The sort source is initialized before its search state is reset through resetRequests.
     */
    override fun init() {
        sortDataSource.init()
        resetRequests()
    }

    override val sortOptions: List<BaseSortOption>
        get() = sortDataSource.getSortOptions()

    override fun fetchCollectionById(
        collectionId: String,
        success: (Storefront.Collection) -> Unit,
        failure: (Throwable) -> Unit
    ) {
        ShopifyCollectionsDataSource.findCollectionById(collectionId, success, failure)
    }

    override fun fetchCollectionByHandle(
        collectionHandle: String,
        success: (Storefront.Collection) -> Unit,
        failure: (GraphError) -> Unit
    ) {
        ShopifyCollectionsDataSource.findCollectionByHandle(collectionHandle, success, failure)
    }

    override fun fetchCollectionProducts(
        collection: Storefront.Collection,
        sortOption: BaseSortOption?,
        filterQuery: FilterQuery?,
        fetchNextPage: Boolean,
        success: (List<Storefront.Product>) -> Unit,
        error: (Throwable) -> Unit
    ): CancellableRequest {
        return when {
            // Comparing with true sends both a null query and a query whose hasFilters is false to
            // the sorted path. The filtered path never receives the collection or the sortOption.
            filterQuery?.hasFilters == true -> {
                fetchFilteredProducts(filterQuery, fetchNextPage, success, error)
            }

            else -> {
                fetchSortedProducts(
                    collection,
                    sortOption,
                    fetchNextPage,
                    success,
                    error
                )
            }
        }
    }

    /**
     * Failed requests never set the flag, so only this call or a successful page changes
     * canFetchMore.
     */
    override fun resetRequests() {
        hasReachedLastPage = false
        sortDataSource.resetSearch()
    }

    private fun fetchFilteredProducts(
        filterQuery: FilterQuery,
        fetchNextPage: Boolean,
        success: (List<Storefront.Product>) -> Unit,
        error: (Throwable) -> Unit
    ): CancellableRequest {
        // The flag is written before the caller's success runs, so a callback that reads
        // canFetchMore already sees the state after this page. An error leaves the flag unchanged.
        return FilterRepository.getCollectionProducts(
            filterQuery,
            fetchNextPage,
            success = {
                hasReachedLastPage = !FilterRepository.canFetchMoreProducts
                success(it)
            },
            error
        )
    }

    private fun fetchSortedProducts(
        collection: Storefront.Collection,
        sortOption: BaseSortOption?,
        fetchNextPage: Boolean,
        success: (List<Storefront.Product>) -> Unit,
        failure: (Throwable) -> Unit
    ): CancellableRequest {
        // A null result from the sort source is replaced with a CancellableDummyRequestAdapter, so
        // callers always get a non-null CancellableRequest to cancel.
        return sortDataSource.fetchSortedProducts(
            collection,
            fetchNextPage,
            sortOption,
            success = {
                hasReachedLastPage = !sortDataSource.canFetchMoreProducts
                success(it)
            },
            failure
        ) ?: CancellableDummyRequestAdapter()
    }
}
