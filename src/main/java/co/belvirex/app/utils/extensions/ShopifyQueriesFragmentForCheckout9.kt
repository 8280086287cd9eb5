/*
 * Supplies a MoneyV2 field selection by applying the fragmentForMoney extension unchanged.
 */
package co.belvirex.app.utils.extensions

import com.shopify.buy3.Storefront

object ShopifyQueriesFragmentForCheckout9 : Storefront.MoneyV2QueryDefinition {
    override fun define(query: Storefront.MoneyV2Query) {
        query.fragmentForMoney()
    }
}
