/*
 * Drives the collections list. Position 0 always holds a search bar row wired to the search
 * listener, and each later position shows one collection item. A fixed offset of one ties together
 * the item count, the view type and the binding index. Replacing collectionItems refreshes the
 * whole list, and item rows pass taps to the click listener.
 */
package co.belvirex.app.collectionlist.viewHolders

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import co.belvirex.app.collectionlist.CollectionItem
import co.belvirex.app.collectionlist.enums.CollectionItemViewType
import co.belvirex.app.collectionlist.listeners.OnCollectionItemClickListener
import co.belvirex.app.search.utils.listeners.SearchBarListener
import co.belvirex.app.search.utils.viewholders.SearchBarViewHolder
import co.belvirex.app.utils.extensions.setSafeOnClickListener
import co.belvirex.app.utils.helpers.safeLet

import com.bumptech.glide.RequestManager

class CollectionsAdapter(
    private val glideManager: RequestManager,
    private val itemsClickListener: OnCollectionItemClickListener,
    private val searchBarListener: SearchBarListener
) : RecyclerView.Adapter<ViewHolder>() {

    private val offset = 1 // Header view offset

    var collectionItems = emptyList<CollectionItem>()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        when (viewType) {
            CollectionItemViewType.HEADER.value -> SearchBarViewHolder(
                parent,
                searchBarListener
            )
            else -> CollectionsItemViewHolder(glideManager, parent)
        }

    /**
     * Never zero: an empty list still shows the search bar row.
     */
    override fun getItemCount() = collectionItems.size + offset

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // The search bar row gets no binding here; its listener is supplied when the holder is
        // created.
        if (getItemViewType(position) == CollectionItemViewType.ITEM.value) {
            // getOrNull and the safe cast give null, not an exception, for a missing index or a
            // holder of another type. Example: position 3 binds collectionItems[2].
            safeLet(
                collectionItems.getOrNull(position - offset),
                (holder as? CollectionsItemViewHolder)
            ) { item, viewholder ->
                viewholder.setupView(item)
                viewholder.itemView.setSafeOnClickListener { itemsClickListener.onCollectionItemClick(item) }
            }
        }
    }

    override fun getItemViewType(position: Int) =
        when(position) {
            0 -> CollectionItemViewType.HEADER.value
            else -> CollectionItemViewType.ITEM.value
        }

}
