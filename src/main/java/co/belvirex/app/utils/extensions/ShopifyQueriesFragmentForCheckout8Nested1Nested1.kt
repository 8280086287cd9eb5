/*
 * Defines a checkout line item's selected fields by delegating to the shared fragmentForLineItem
 * extension.
 */
package co.belvirex.app.utils.extensions

import com.shopify.buy3.Storefront

object ShopifyQueriesFragmentForCheckout8Nested1Nested1 : Storefront.CheckoutLineItemQueryDefinition {
    override fun define(query: Storefront.CheckoutLineItemQuery) {
        query.fragmentForLineItem()
    }
}
