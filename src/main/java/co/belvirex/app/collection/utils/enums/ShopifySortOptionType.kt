/*
 * Each constant pairs a string resource for its display name with a Shopify collection sort key
 * and a reverse flag, which is false unless set.
 */
package co.belvirex.app.collection.utils.enums

import co.belvirex.app.R

import com.shopify.buy3.Storefront.ProductCollectionSortKeys

/**
 * Options used for sorting products in Shopify
 */
enum class ShopifySortOptionType(
    val title: Int,
    val sortKey: ProductCollectionSortKeys,
    val isReverse: Boolean = false
) {
    RECOMMENDED(
        title = R.string.recommended,
        sortKey = ProductCollectionSortKeys.COLLECTION_DEFAULT
    ),
    /**
     * Reversing creation order puts the newest products first.
     */
    NEW(
        title = R.string.whats_new,
        sortKey = ProductCollectionSortKeys.CREATED,
        isReverse = true
    ),
    BEST(
        title = R.string.best_selling,
        sortKey = ProductCollectionSortKeys.BEST_SELLING
    ),
    /**
     * Both price options use the same key and differ only in isReverse.
     */
    PRICE(
        title = R.string.price_low_to_high,
        sortKey = ProductCollectionSortKeys.PRICE
    ),
    PRICE_REVERSE(
        title = R.string.price_high_to_low,
        sortKey = ProductCollectionSortKeys.PRICE,
        isReverse = true
    )
}
