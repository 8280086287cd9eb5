/*
 * Selects a script discount application's title, target type, target selection and allocation
 * method directly, without any shared fragment.
 */
package co.belvirex.app.utils.extensions

import com.shopify.buy3.Storefront

object ShopifyQueriesFragmentForDiscountApplication3 : Storefront.ScriptDiscountApplicationQueryDefinition {
    override fun define(query: Storefront.ScriptDiscountApplicationQuery) {
        query.title().targetType().targetSelection().allocationMethod()
    }
}
