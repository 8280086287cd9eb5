/*
 * Defines a MoneyV2 field selection by delegating entirely to the shared fragmentForMoney
 * extension.
 */
package co.belvirex.app.utils.extensions

import com.shopify.buy3.Storefront

object ShopifyQueriesFragmentForCheckout11 : Storefront.MoneyV2QueryDefinition {
    override fun define(query: Storefront.MoneyV2Query) {
        query.fragmentForMoney()
    }
}
