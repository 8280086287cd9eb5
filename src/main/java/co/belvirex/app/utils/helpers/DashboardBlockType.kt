package co.belvirex.app.utils.helpers

/**
 * Dashboard block types: type is the block's "type" string in the settings, value its list view
 * type. Unknown types map to NOT_IMPLEMENTED.
 */
enum class DashboardBlockType(val type: String, val value: Int) {
    BANNER("banner", 0),
    VIDEO("video", 1),
    FEATURED_PRODUCTS_GRID("featuredProductsGrid", 2),
    COLLECTIONS_CAROUSEL("collectionsCarousel", 3),
    MULTI_COLLECTIONS_CIRCLES("multiCollectionsCircles", 4),
    SEARCH_BAR("searchBar", 5),
    SINGLE_COLLECTION_CARD("singleCollectionCard", 6),
    SINGLE_COLLECTION_CAROUSEL("singleCollectionCarousel", 7),
    SHOPPABLE_INSTAGRAM("shoppableInstagram", 8),
    RECENTLY_VIEWED("recentlyViewed", 9),
    COUNTDOWN_TIMER("countdownTimer", 10),
    NOT_IMPLEMENTED("", 11);

    companion object {
        fun fromString(type: String?): DashboardBlockType =
            values().firstOrNull { it != NOT_IMPLEMENTED && it.type.equals(type, ignoreCase = true) } ?: NOT_IMPLEMENTED

        fun fromInt(value: Int): DashboardBlockType = values().firstOrNull { it.value == value } ?: NOT_IMPLEMENTED
    }
}
