/*
 * Builds a shipping rate sub-selection entirely from the fragmentForShippingRate extension.
 */
package co.belvirex.app.utils.extensions

import com.shopify.buy3.Storefront

object ShopifyQueriesFragmentForCheckout6 : Storefront.ShippingRateQueryDefinition {
    override fun define(query: Storefront.ShippingRateQuery) {
        query.fragmentForShippingRate()
    }
}
