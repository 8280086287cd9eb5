/*
 * Defines a line item's product variant selection by delegating to the fragmentForProductVariant
 * extension.
 */
package co.belvirex.app.utils.extensions

import com.shopify.buy3.Storefront

object ShopifyQueriesFragmentForLineItem1 : Storefront.ProductVariantQueryDefinition {
    override fun define(query: Storefront.ProductVariantQuery) {
        query.fragmentForProductVariant()
    }
}
