/*
 * Feeds a RecyclerView from one nullable CollectionSubItemsData. It shows an optional banner row
 * at position 0, followed by one row per collection item. Whether the banner exists is worked out
 * from the current data on every call, so the item count, the view type and the index shift used
 * in binding always agree. Assigning new data refreshes the whole list, and item rows pass taps to
 * the shared click listener.
 */
package co.belvirex.app.collectionlist.viewHolders

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import co.belvirex.app.collectionlist.enums.CollectionSubItemViewType
import co.belvirex.app.collectionlist.listeners.OnCollectionItemClickListener
import co.belvirex.app.collectionlist.pokos.CollectionSubItemsData
import co.belvirex.app.utils.extensions.setSafeOnClickListener

import com.bumptech.glide.RequestManager

class CollectionSubItemAdapter(
    private val glideManager: RequestManager,
    private val itemsClickListener: OnCollectionItemClickListener
) : RecyclerView.Adapter<ViewHolder>() {

    var collectionSubItemsData: CollectionSubItemsData? = null
        set(value) {
            field = value
            // A full refresh is needed because the banner row can appear or vanish with the new
            // data, which shifts every item index.
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        when (viewType) {
            CollectionSubItemViewType.HEADER.value -> CollectionSubItemHeaderViewHolder(
                glideManager,
                parent
            )
            else -> CollectionSubItemViewHolder(parent)
        }

    /**
     * Example: three items and a non-blank bannerUrl give 4 rows, while null data gives 0.
     */
    override fun getItemCount() =
        (collectionSubItemsData?.collectionItems?.size ?: 0) + if (showBanner()) 1 else 0

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (holder) {
            is CollectionSubItemHeaderViewHolder -> {
                holder.setupView(collectionSubItemsData?.bannerUrl)
            }
            is CollectionSubItemViewHolder -> {
                // With a banner, position 1 maps to item 0. getOrNull leaves the row unbound
                // instead of throwing when the index is out of range.
                collectionSubItemsData?.collectionItems?.getOrNull(
                    position.minus(positionOffset)
                )?.let { item ->
                    holder.setupView(item)
                    holder.itemView.setSafeOnClickListener {
                        itemsClickListener.onCollectionItemClick(item)
                    }
                }
            }
        }
    }

    /**
     * Position 0 is a header only when a banner exists; otherwise every row, including the first,
     * is an item.
     */
    override fun getItemViewType(position: Int) =
        when (position == 0 && showBanner()) {
            true -> CollectionSubItemViewType.HEADER.value
            false -> CollectionSubItemViewType.ITEM.value
        }

    private fun showBanner(): Boolean {
        // A null or blank URL counts as no banner.
        return collectionSubItemsData?.bannerUrl.isNullOrBlank().not()
    }

    private val positionOffset: Int
        get() = if (showBanner()) 1 else 0

}
