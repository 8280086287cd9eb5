/*
 * Builds an image sub-selection by applying the fragmentForImage extension.
 */
package co.belvirex.app.utils.extensions

import com.shopify.buy3.Storefront

object ShopifyQueriesProductVariant3 : Storefront.ImageQueryDefinition {
    override fun define(query: Storefront.ImageQuery) {
        query.fragmentForImage()
    }
}
