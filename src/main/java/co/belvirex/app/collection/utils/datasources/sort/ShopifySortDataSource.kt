/*
 * Serves a collection's products in pages of six, sorted by the Shopify sort key and direction of
 * the chosen option, and lists those options with localized names. Its state lives in this single
 * shared object: a page counter and the cursor returned by the last successful query. So a new
 * listing must start with a first-page fetch or resetSearch, and a next-page fetch should only
 * follow a success that has stored its cursor.
 */
package co.belvirex.app.collection.utils.datasources.sort

import co.belvirex.app.collection.models.sort.ShopifySortOption
import co.belvirex.app.collection.utils.enums.ShopifySortOptionType
import co.belvirex.app.search.models.sort.BaseSortOption
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableQueryGraphCallAdapter
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableRequest
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.dataSources.shopify.products.ProductQueries
import co.belvirex.app.utils.extensions.shopify.lastCursor
import co.belvirex.app.utils.extensions.shopify.productsItems
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository

import com.shopify.buy3.Storefront

object ShopifySortDataSource : SortDataSourceInterface {

    /**
     * Zero means nothing has been fetched since reset. A first-page fetch sets it to 1, and each
     * next-page fetch adds one, even if that request then fails.
     */
    private var page : Int = 0
    /**
     * Cursor of the last product received. It is null before the first page, and the query uses it
     * so the next page starts after that product.
     */
    private var pageCursor: String? = null

    override val isEnabled: Boolean = true

    /**
     * True before any fetch. After that, it stays true only while the last response left a
     * non-blank cursor. For example, right after resetSearch the page is 0, giving true, but after
     * a page whose cursor came back null it is false.
     */
    override val canFetchMoreProducts: Boolean
        get() = page == 0 || !pageCursor.isNullOrBlank()

    override fun getSortOptions(): List<BaseSortOption> {
        // Builds one option per enum constant, in declaration order, turning each title resource
        // into text.
        return ShopifySortOptionType.values().map { option ->
            ShopifySortOption(
                sortName = ResourceRepository.getString(option.title),
                sortKey = option.sortKey,
                isReverse = option.isReverse
            )
        }
    }

    override fun fetchSortedProducts(
        collection: Storefront.Collection,
        fetchNextPage: Boolean,
        sortOption: BaseSortOption?,
        success: (List<Storefront.Product>) -> Unit,
        failure: (Throwable) -> Unit
    ): CancellableRequest? {

        if (sortOption is ShopifySortOption) {
            // A fresh request drops the cursor so the query starts again from the first product.
            if (!fetchNextPage) {
                pageCursor = null
                page = 1
            } else {
                page++
            }

            // On success the cursor is stored before the products reach success, so a next-page
            // call made inside that callback already sees it. The response node is read as a
            // collection when it is one; otherwise the shop's data is used. Failures are passed
            // straight to failure.
            val call = ShopifyHelper.observableCall(
                query = ProductQueries.queryForProducts(
                    collectionId = collection.id,
                    productLimit = 6,
                    cursor = pageCursor,
                    productCollectionSortKey = sortOption.sortKey,
                    isReverse = sortOption.isReverse
                ),
                success = {
                    //Get the last cursor for pagination.
                    val lastCursor = when (val result = it.node) {
                        is Storefront.Collection -> result.lastCursor
                        else -> it.shop.lastCursor
                    }
                    pageCursor = lastCursor

                    when (val result = it.node) {
                        is Storefront.Collection -> result.productsItems
                        else -> it.shop.productsItems
                    }.run {
                        success(this)
                    }
                },
                failure = failure
            )

            // Wraps the call so the caller can cancel it.
            return CancellableQueryGraphCallAdapter(call)

        } else {
            // Any other option type fails at once and returns null, leaving the page and cursor
            // unchanged.
            failure(Exception("Failed to fetch sorted products. sortOption must be of type ShopifySortOption"))
            return null
        }

    }

    /**
     * Restores the state in which canFetchMoreProducts is true and the next fetch starts from the
     * beginning.
     */
    override fun resetSearch() {
        pageCursor = null
        page = 0
    }
}
