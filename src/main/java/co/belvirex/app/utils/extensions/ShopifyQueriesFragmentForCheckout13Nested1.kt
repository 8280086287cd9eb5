/*
 * Defines a shipping rate's selected fields by delegating to the shared fragmentForShippingRate
 * extension.
 */
package co.belvirex.app.utils.extensions

import com.shopify.buy3.Storefront

object ShopifyQueriesFragmentForCheckout13Nested1 : Storefront.ShippingRateQueryDefinition {
    override fun define(query: Storefront.ShippingRateQuery) {
        query.fragmentForShippingRate()
    }
}
