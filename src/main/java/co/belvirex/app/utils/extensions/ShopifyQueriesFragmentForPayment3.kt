/*
 * Builds a credit card sub-selection by applying the fragmentForCreditCard extension unchanged.
 */
package co.belvirex.app.utils.extensions

import com.shopify.buy3.Storefront

object ShopifyQueriesFragmentForPayment3 : Storefront.CreditCardQueryDefinition {
    override fun define(query: Storefront.CreditCardQuery) {
        query.fragmentForCreditCard()
    }
}
