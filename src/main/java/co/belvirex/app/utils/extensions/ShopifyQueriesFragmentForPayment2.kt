/*
 * Defines a checkout selection by delegating fully to the shared fragmentForCheckout extension.
 */
package co.belvirex.app.utils.extensions

import com.shopify.buy3.Storefront

object ShopifyQueriesFragmentForPayment2 : Storefront.CheckoutQueryDefinition {
    override fun define(query: Storefront.CheckoutQuery) {
        query.fragmentForCheckout()
    }
}
