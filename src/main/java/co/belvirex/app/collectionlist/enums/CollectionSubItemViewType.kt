/*
 * Fixed Int values an adapter can return as RecyclerView view types.
 */
package co.belvirex.app.collectionlist.enums

/**
 * Row types of the sub-collections list: the banner header, then one row per sub-collection.
 */
enum class CollectionSubItemViewType(val value: Int) {
    HEADER(0),
    ITEM(1)
}
