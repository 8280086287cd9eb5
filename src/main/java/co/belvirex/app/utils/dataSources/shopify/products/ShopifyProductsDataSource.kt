/*
 * Builds product queries through ProductQueries, runs them with ShopifyHelper.observableCall and
 * narrows the returned nodes to Storefront.Product. Lists are filtered, and single look-ups answer
 * null instead of failing. Failure therefore only carries errors from the call or a response
 * without data.
 */
package co.belvirex.app.utils.dataSources.shopify.products

import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper

import com.shopify.buy3.GraphError
import com.shopify.buy3.QueryGraphCall
import com.shopify.buy3.Storefront

object ShopifyProductsDataSource : ProductsDataSourceInterface {

    override fun findProductsById(
        ids: List<String>,
        success: (List<Storefront.Product>) -> Unit,
        failure: (GraphError) -> Unit
    ): QueryGraphCall {
        // An absent nodes list gives success an empty list.
        return ShopifyHelper.observableCall(
            ProductQueries.queryForProductsFromIDs(ids),
            { root -> success(root.nodes.orEmpty().mapNotNull { it as? Storefront.Product }) },
            { failure(it) }
        )
    }

    /**
     * The Throwable lambda fits where a GraphError one is wanted, because GraphError is a
     * Throwable, so both methods behave the same.
     */
    override fun fetchProductsWithIds(
        ids: List<String>,
        success: (List<Storefront.Product>) -> Unit,
        failure: (Throwable) -> Unit
    ): QueryGraphCall = findProductsById(ids, success, failure)

    override fun findProductById(
        id: String,
        success: (Storefront.Product?) -> Unit,
        failure: (GraphError) -> Unit
    ): QueryGraphCall {
        // A node of another type, such as a variant id, gives success(null), not failure.
        return ShopifyHelper.observableCall(
            ProductQueries.queryForProductFromID(id),
            { root -> success(root.node as? Storefront.Product) },
            { failure(it) }
        )
    }

    override fun findProductByHandle(
        handle: String,
        success: (Storefront.Product?) -> Unit,
        failure: (GraphError) -> Unit
    ): QueryGraphCall {
        // A missing shop and an unknown handle both give success(null).
        return ShopifyHelper.observableCall(
            ProductQueries.queryForProductFromHandle(handle),
            { root -> success(root.shop?.productByHandle) },
            { failure(it) }
        )
    }
}
