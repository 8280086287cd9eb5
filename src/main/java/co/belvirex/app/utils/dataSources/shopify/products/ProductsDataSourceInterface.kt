/*
 * Contract for loading Storefront products by global ids or by handle. Each method returns the
 * enqueued QueryGraphCall, so the caller can cancel it, and reports through a success and a
 * failure lambda.
 */
package co.belvirex.app.utils.dataSources.shopify.products

import com.shopify.buy3.GraphError
import com.shopify.buy3.QueryGraphCall
import com.shopify.buy3.Storefront

/**
 * Storefront product look-ups.
 */
interface ProductsDataSourceInterface {

    /**
     * Products in the order of ids (global ids); ids that name no product are left out.
     */
    fun findProductsById(
        ids: List<String>,
        success: (List<Storefront.Product>) -> Unit,
        failure: (GraphError) -> Unit
    ): QueryGraphCall

    /**
     * Same look-up as findProductsById, for callers that take any Throwable.
     */
    fun fetchProductsWithIds(ids: List<String>, success: (List<Storefront.Product>) -> Unit, failure: (Throwable) -> Unit): QueryGraphCall

    /**
     * success gets null when the id names no product or names another type.
     */
    fun findProductById(id: String, success: (Storefront.Product?) -> Unit, failure: (GraphError) -> Unit): QueryGraphCall

    /**
     * success gets null when the shop has no product with this handle.
     */
    fun findProductByHandle(handle: String, success: (Storefront.Product?) -> Unit, failure: (GraphError) -> Unit): QueryGraphCall
}
