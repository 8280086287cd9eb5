/*
 * Selects a discount application's fields through fragmentForDiscountApplication, so the same
 * discount-application fields appear wherever that extension is used.
 */
package co.belvirex.app.utils.extensions

import com.shopify.buy3.Storefront

object ShopifyQueriesFragmentForCheckout2Nested1Nested1 : Storefront.DiscountApplicationQueryDefinition {
    override fun define(query: Storefront.DiscountApplicationQuery) {
        query.fragmentForDiscountApplication()
    }
}
