/*
 * Defines the product node's fields by delegating to the shared fragmentForProduct extension.
 */
package co.belvirex.app.utils.extensions

import com.shopify.buy3.Storefront

object ShopifyQueriesProductConnection2Nested1 : Storefront.ProductQueryDefinition {
    override fun define(query: Storefront.ProductQuery) {
        query.fragmentForProduct()
    }
}
