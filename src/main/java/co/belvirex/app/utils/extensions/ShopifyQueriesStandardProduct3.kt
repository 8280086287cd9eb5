/*
 * Builds a product variant connection selection entirely from the fragmentForStandardVariant
 * extension.
 */
package co.belvirex.app.utils.extensions

import com.shopify.buy3.Storefront

object ShopifyQueriesStandardProduct3 : Storefront.ProductVariantConnectionQueryDefinition {
    override fun define(query: Storefront.ProductVariantConnectionQuery) {
        query.fragmentForStandardVariant()
    }
}
