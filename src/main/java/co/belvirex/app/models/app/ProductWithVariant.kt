/*
 * Pairs a Storefront product with the variant shown for it, which may be null, and a mutable
 * favourite flag that favorite only renames.
 */
package co.belvirex.app.models.app

import com.shopify.buy3.Storefront

/**
 * A product in a list together with the variant shown for it and whether it is in the wish list.
 */
class ProductWithVariant(
    val product: Storefront.Product,
    val variant: Storefront.ProductVariant?
) {
    var isFavorite: Boolean = false

    /** The same flag as isFavorite, for callers that use this name. */
    var favorite: Boolean
        get() = isFavorite
        /**
         * The setter needs its own JVM name, because the setter of isFavorite is also setFavorite
         * and the two would clash.
         */
        @JvmName("setFavoriteFlag") set(value) {
            isFavorite = value
        }
}
