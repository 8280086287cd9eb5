/*
 * Callback for a tapped collection row in the browse lists.
 */
package co.belvirex.app.collectionlist.listeners

import co.belvirex.app.collectionlist.CollectionItem

interface OnCollectionItemClickListener {
    fun onCollectionItemClick(collectionItem: CollectionItem)
}
