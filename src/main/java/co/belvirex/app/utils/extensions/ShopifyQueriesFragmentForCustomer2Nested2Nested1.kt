/*
 * Builds a mailing address sub-selection through the shared fragmentForAddress extension, with no
 * extra fields.
 */
package co.belvirex.app.utils.extensions

import com.shopify.buy3.Storefront

object ShopifyQueriesFragmentForCustomer2Nested2Nested1 : Storefront.MailingAddressQueryDefinition {
    override fun define(query: Storefront.MailingAddressQuery) {
        query.fragmentForAddress()
    }
}
