/*
 * Builds a MoneyV2 sub-selection whose fields come wholly from the fragmentForMoney extension.
 */
package co.belvirex.app.utils.extensions

import com.shopify.buy3.Storefront

object ShopifyQueriesFragmentForCheckout12 : Storefront.MoneyV2QueryDefinition {
    override fun define(query: Storefront.MoneyV2Query) {
        query.fragmentForMoney()
    }
}
