/*
 * Supplies a MoneyV2 selection by applying the shared fragmentForMoney extension to the nested
 * query.
 */
package co.belvirex.app.utils.extensions

import com.shopify.buy3.Storefront

object ShopifyQueriesFragmentForCheckout10 : Storefront.MoneyV2QueryDefinition {
    override fun define(query: Storefront.MoneyV2Query) {
        query.fragmentForMoney()
    }
}
