/*
 * Fixed Int values an adapter can return as RecyclerView view types.
 */
package co.belvirex.app.collectionlist.enums

/**
 * Row types of the browse list: the search bar header, then one row per collection.
 */
enum class CollectionItemViewType(val value: Int) {
    HEADER(0),
    ITEM(1)
}
