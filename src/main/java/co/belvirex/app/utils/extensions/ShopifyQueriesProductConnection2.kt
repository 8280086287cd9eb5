/*
 * Selects each product edge's pagination cursor and its product node, whose fields come from
 * ShopifyQueriesProductConnection2Nested1.
 */
package co.belvirex.app.utils.extensions

import com.shopify.buy3.Storefront

object ShopifyQueriesProductConnection2 : Storefront.ProductEdgeQueryDefinition {
    override fun define(query: Storefront.ProductEdgeQuery) {
        query.cursor().node(ShopifyQueriesProductConnection2Nested1)
    }
}
