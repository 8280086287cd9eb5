/*
 * Reports a favourite toggle with its new state, the product and its variant.
 */
package co.belvirex.app.utils.listeners

import com.shopify.buy3.Storefront

interface FavoriteProductListener {
    fun onFavoriteClicked(markAsFavorite: Boolean, product: Storefront.Product, productVariant: Storefront.ProductVariant)
}
