/*
 * Defines a product option's fields by delegating to the shared fragmentForProductOption
 * extension.
 */
package co.belvirex.app.utils.extensions

import com.shopify.buy3.Storefront

object ShopifyQueriesStandardProduct1 : Storefront.ProductOptionQueryDefinition {
    override fun define(query: Storefront.ProductOptionQuery) {
        query.fragmentForProductOption()
    }
}
