/*
 * Selects the discount application nested in an allocation by delegating to the
 * fragmentForDiscountApplication extension.
 */
package co.belvirex.app.utils.extensions

import com.shopify.buy3.Storefront

object ShopifyQueriesFragmentForDiscountAllocation2 : Storefront.DiscountApplicationQueryDefinition {
    override fun define(query: Storefront.DiscountApplicationQuery) {
        query.fragmentForDiscountApplication()
    }
}
