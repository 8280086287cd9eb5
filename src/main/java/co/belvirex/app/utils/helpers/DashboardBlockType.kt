/*
 * Maps dashboard block identifiers, given as numbers or as strings, to a fixed set of kinds,
 * falling back to NOT_IMPLEMENTED for null or unknown input.
 */
package co.belvirex.app.utils.helpers

/**
 * Dashboard block kinds. A block's type string matches a kind by name, ignoring case, '_', '-'
 * and spaces ("featuredProductsGrid", "FEATURED_PRODUCTS_GRID"); anything else is NOT_IMPLEMENTED.
 */
enum class DashboardBlockType(val value: Int) {
    NOT_IMPLEMENTED(0),
    VIDEO(1),
    BANNER(2),
    FEATURED_PRODUCTS_GRID(3),
    COLLECTIONS_CAROUSEL(4),
    MULTI_COLLECTIONS_CIRCLES(5),
    SINGLE_COLLECTION_CARD(6),
    SINGLE_COLLECTION_CAROUSEL(7),
    RECENTLY_VIEWED(8),
    SEARCH_BAR(9),
    SHOPPABLE_INSTAGRAM(10),
    COUNTDOWN_TIMER(11);

    companion object {
        /**
         * Keeps letters and digits only, so "Featured-Products Grid" and FEATURED_PRODUCTS_GRID
         * both become featuredproductsgrid.
         */
        private fun normalize(value: String) = value.filter { it.isLetterOrDigit() }.lowercase()

        /**
         * Linear search over the values; a number with no matching kind, such as 12, gives
         * NOT_IMPLEMENTED.
         */
        fun fromInt(value: Int): DashboardBlockType = values().firstOrNull { it.value == value } ?: NOT_IMPLEMENTED

        fun fromString(type: String?): DashboardBlockType {
            type ?: return NOT_IMPLEMENTED
            val key = normalize(type)
            // Enum names go through the same normalize as the input, so both sides compare without
            // case or separators.
            return values().firstOrNull { normalize(it.name) == key } ?: NOT_IMPLEMENTED
        }
    }
}
