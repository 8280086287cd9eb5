/*
 * Being sealed, these two subclasses are the only cells the grid adapter can receive.
 */
package co.belvirex.app.favorite.utils.sealeds

import co.belvirex.app.utils.pokos.ProductWithVariantId

/**
 * A cell of the wish-list grid: a saved product, or the full-width tile that shares the list.
 */
sealed class FavoriteItem {

    class Item(val productWithVariantId: ProductWithVariantId) : FavoriteItem()

    class Share : FavoriteItem()
}
