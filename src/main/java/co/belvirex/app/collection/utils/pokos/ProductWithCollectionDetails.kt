package co.belvirex.app.collection.utils.pokos

import com.shopify.buy3.Storefront

/**
 * Product model with additional data.
 */
data class ProductWithCollectionDetails(
    /**
     * Regular product
     */
    val product: Storefront.Product,

    /**
     * Collection id that the product was fetched from.
     */
    var collectionId: String?,

    /**
     * Flag that determines if the product is from a plus size collection.
     */
    var isFromPlusSizeCollection: Boolean = false
)
