/*
 * Defines a product connection's selection by delegating to the shared
 * fragmentForProductConnection extension.
 */
package co.belvirex.app.utils.extensions

import com.shopify.buy3.Storefront

object ShopifyQueriesFragmentForCollection3 : Storefront.ProductConnectionQueryDefinition {
    override fun define(query: Storefront.ProductConnectionQuery) {
        query.fragmentForProductConnection()
    }
}
