/*
 * Shows the wish list as FavoriteItem cells, building either a share tile or a product cell from
 * each item's type. Product taps and share taps go to FavoriteListener, and binding the final
 * position calls ScrollBottomListener so the host can load more. setItems replaces the list and
 * redraws everything.
 */
package co.belvirex.app.favorite.utils.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.favorite.R
import co.belvirex.app.favorite.utils.sealeds.FavoriteItem
import co.belvirex.app.favorite.utils.viewholders.ProductWithVariantIdViewHolder
import co.belvirex.app.utils.extensions.inflate
import co.belvirex.app.utils.extensions.setSafeOnClickListener
import co.belvirex.app.utils.listeners.FavoriteListener
import co.belvirex.app.utils.listeners.ScrollBottomListener
import com.bumptech.glide.RequestManager

/**
 * The wish-list grid. View type 0 is the full-width share tile, 1 a saved product; binding the
 * last cell asks for the next page.
 */
class FavoriteAdapter(
    private val glideManager: RequestManager,
    private val favoriteListener: FavoriteListener,
    private val scrollBottomListener: ScrollBottomListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: List<FavoriteItem> = emptyList()

    /**
     * Full redraw with no diffing, so item animations are not run.
     */
    fun setItems(items: List<FavoriteItem>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int =
        if (items[position] is FavoriteItem.Share) SHARE_VIEW_TYPE else ITEM_VIEW_TYPE

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == SHARE_VIEW_TYPE) {
            ShareViewHolder(parent)
        } else {
            ProductWithVariantIdViewHolder(glideManager, parent) { favoriteListener.onItemClick(it) }
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // Both checks must pass; a Share item has nothing to bind.
        if (holder is ProductWithVariantIdViewHolder && item is FavoriteItem.Item) {
            holder.bind(item.productWithVariantId)
        }
        // Fires on every bind of the last cell, rebinds after scrolling back included, so the
        // listener may hear about the same bottom more than once.
        if (position == items.size - 1) {
            scrollBottomListener.onBottomReached()
        }
    }

    private inner class ShareViewHolder(parent: ViewGroup) :
        RecyclerView.ViewHolder(parent.inflate(R.layout.header_favorite)) {
        init {
            // The whole tile acts as the share button.
            itemView.setSafeOnClickListener { favoriteListener.onShareClick() }
        }
    }

    companion object {
        private const val SHARE_VIEW_TYPE = 0
        private const val ITEM_VIEW_TYPE = 1
    }
}
