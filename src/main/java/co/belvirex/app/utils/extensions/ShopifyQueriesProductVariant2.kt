/*
 * Defines a selected option's fields by delegating to the fragmentForSelectedOption extension.
 */
package co.belvirex.app.utils.extensions

import com.shopify.buy3.Storefront

object ShopifyQueriesProductVariant2 : Storefront.SelectedOptionQueryDefinition {
    override fun define(query: Storefront.SelectedOptionQuery) {
        query.fragmentForSelectedOption()
    }
}
