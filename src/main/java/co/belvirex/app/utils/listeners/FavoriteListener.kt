/*
 * Each item tap hands over the product together with its chosen variant id.
 */
package co.belvirex.app.utils.listeners

import co.belvirex.app.utils.pokos.ProductWithVariantId

/** Taps on the favourites list: an item, or the share row. */
interface FavoriteListener {
    fun onItemClick(product: ProductWithVariantId)

    fun onShareClick()
}
