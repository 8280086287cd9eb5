package co.belvirex.app.collectionlist.pokos

import co.belvirex.app.collectionlist.CollectionItem

/**
 * The sub-collections of a navigation item, under an optional banner image.
 */
data class CollectionSubItemsData(
    val bannerUrl: String?,
    val collectionItems: List<CollectionItem>
)
