/*
 * Builds a discount allocation sub-selection by applying the shared fragmentForDiscountAllocation
 * extension.
 */
package co.belvirex.app.utils.extensions

import com.shopify.buy3.Storefront

object ShopifyQueriesFragmentForCheckout3 : Storefront.DiscountAllocationQueryDefinition {
    override fun define(query: Storefront.DiscountAllocationQuery) {
        query.fragmentForDiscountAllocation()
    }
}
