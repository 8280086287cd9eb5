package co.belvirex.app.main.dashboard.viewholders.singleCollectionCarousel

/**
 * The enumeration of possible types of items in this carousel (a product item or the "View All" card).
 */
enum class SingleCollectionCarouselViewType(val value: Int) {
    ITEM(0), MORE(1);

    companion object {
        private val intMap = values().associateBy(SingleCollectionCarouselViewType::value)
        /**
         * Unknown type values fall back to MORE, so an unexpected value shows the "View All" card.
         */
        fun fromInt(type: Int) = intMap[type] ?: MORE
    }
}
