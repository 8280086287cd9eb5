/*
 * Builds a line item's discount allocation selection through the fragmentForDiscountAllocation
 * extension.
 */
package co.belvirex.app.utils.extensions

import com.shopify.buy3.Storefront

object ShopifyQueriesFragmentForLineItem2 : Storefront.DiscountAllocationQueryDefinition {
    override fun define(query: Storefront.DiscountAllocationQuery) {
        query.fragmentForDiscountAllocation()
    }
}
