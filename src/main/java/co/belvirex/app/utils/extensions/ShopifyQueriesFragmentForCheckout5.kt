/*
 * Defines a mailing address selection by delegating to the shared fragmentForAddress extension.
 */
package co.belvirex.app.utils.extensions

import com.shopify.buy3.Storefront

object ShopifyQueriesFragmentForCheckout5 : Storefront.MailingAddressQueryDefinition {
    override fun define(query: Storefront.MailingAddressQuery) {
        query.fragmentForAddress()
    }
}
