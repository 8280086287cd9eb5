/*
 * Selects a transaction's status, statusV2 and kind fields directly, with no nested objects.
 */
package co.belvirex.app.utils.extensions

import com.shopify.buy3.Storefront

object ShopifyQueriesFragmentForPayment1 : Storefront.TransactionQueryDefinition {
    override fun define(query: Storefront.TransactionQuery) {
        query.status().statusV2().kind()
    }
}
