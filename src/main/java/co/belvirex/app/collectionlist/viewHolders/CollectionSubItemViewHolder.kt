/*
 * Plain text row for one collection item in the sub-item list: it inflates the item layout and
 * sets only the title, while the adapter attaches the click handling.
 */
package co.belvirex.app.collectionlist.viewHolders

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import co.belvirex.app.collectionlist.CollectionItem
import co.belvirex.app.collectionlist.R
import co.belvirex.app.utils.extensions.inflate

import kotlinx.android.synthetic.main.item_sub_item_collection.view.*

class CollectionSubItemViewHolder (
    parent: ViewGroup
) : RecyclerView.ViewHolder(
    parent.inflate(
        R.layout.item_sub_item_collection
    )
) {
    fun setupView(collectionItem: CollectionItem) {
        itemView.itemTitle.let {
            it.text = collectionItem.title
        }
    }
}
