/*
 * Supplies the gift card amountUsedV2 money selection through the fragmentForMoney extension.
 */
package co.belvirex.app.utils.extensions

import com.shopify.buy3.Storefront

object ShopifyQueriesFragmentForCheckout4Nested2 : Storefront.MoneyV2QueryDefinition {
    override fun define(query: Storefront.MoneyV2Query) {
        query.fragmentForMoney()
    }
}
