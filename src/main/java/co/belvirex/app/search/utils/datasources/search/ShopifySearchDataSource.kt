/*
 * Searches products directly through the Shopify Storefront API, using cursor-based pages of eight
 * items. The singleton's cursor is overwritten with the last product of each result. A later
 * nextPage call continues from that cursor, or reports an empty list when no cursor is left.
 */
package co.belvirex.app.search.utils.datasources.search

import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableQueryGraphCallAdapter
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableRequest
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.dataSources.shopify.products.ProductQueries
import co.belvirex.app.utils.extensions.orTrue
import co.belvirex.app.utils.extensions.shopify.lastProductCursor
import co.belvirex.app.utils.extensions.shopify.productsItems
import com.shopify.buy3.Storefront

object ShopifySearchDataSource : SearchDataSourceInterface {
    override val isAutoCompleteAvailable = false

    override val isEnabled: Boolean
        get() = true

    private const val pageSize = 8
    var cursor: String? = null

    val canFetchMoreResults: Boolean
        get() = !cursor.isNullOrBlank()

    override fun searchProducts(
        searchTerm: String,
        displaySoldOut: Boolean?,
        nextPage: Boolean,
        success: (products: List<Storefront.Product>) -> Unit,
        error: ((Throwable) -> Unit)?
    ): CancellableRequest? {
        // Paging past the end calls success with an empty list and returns no request.
        if (nextPage && !canFetchMoreResults) {
            success.invoke(emptyList())
            return null
        }

        // A new search clears the cursor so the query starts at the first page.
        cursor = if (nextPage) cursor else null

        val query = ProductQueries.searchProductsQuery(
            productQuery = searchTerm,
            displaySoldOut = displaySoldOut.orTrue(),
            productLimit = pageSize,
            cursor = cursor
        )
        val call = ShopifyHelper.observableCall(
            query = query,
            onResult = {
                it.shop.let { shop ->
                    cursor = shop.lastProductCursor
                    success.invoke(shop.productsItems)
                }
            },
            onError = { error?.invoke(it) }
        )
        return CancellableQueryGraphCallAdapter(call)
    }
}
