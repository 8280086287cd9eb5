package co.belvirex.app.collection.models.sort

import co.belvirex.app.search.models.sort.BaseSortOption

import com.shopify.buy3.Storefront

/**
 * Contains Shopify sort keys. [isReverse] is false by default.
 */
class ShopifySortOption(
    sortName: String,
    val sortKey: Storefront.ProductCollectionSortKeys,
    val isReverse: Boolean = false,
) : BaseSortOption(sortName)
