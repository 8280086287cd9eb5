/*
 * Contract for loading variants by global id; the returned call is already enqueued and serves for
 * cancelling.
 */
package co.belvirex.app.utils.dataSources.shopify.variants

import com.shopify.buy3.GraphError
import com.shopify.buy3.QueryGraphCall
import com.shopify.buy3.Storefront

/**
 * Storefront variant look-ups; each variant comes with its product.
 */
interface VariantsDataSourceInterface {
    fun findVariantsById(
        ids: List<String>,
        success: (List<Storefront.ProductVariant>) -> Unit,
        failure: (GraphError) -> Unit
    ): QueryGraphCall
}
