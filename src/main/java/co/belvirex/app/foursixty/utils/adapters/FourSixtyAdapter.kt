/*
 * Maps each FourSixtyItem to a header, image or view-all cell by its type. Only image cells take
 * data when bound; the header and view-all cells are fixed. Image and view-all cells report taps
 * to the listener. setFourSixtyItems keeps the caller's list object and redraws all rows.
 */
package co.belvirex.app.foursixty.utils.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.foursixty.utils.listeners.FourSixtyListener
import co.belvirex.app.foursixty.utils.sealeds.FourSixtyItem
import co.belvirex.app.foursixty.utils.viewholders.FourSixtyHeaderViewHolder
import co.belvirex.app.foursixty.utils.viewholders.FourSixtyViewAllViewHolder
import co.belvirex.app.foursixty.utils.viewholders.FourSixtyViewHolder
import com.bumptech.glide.RequestManager

/**
 * Shoppable images, with an optional header and "view all" tile, in the order of the items given.
 */
class FourSixtyAdapter(
    private val glide: RequestManager,
    private val listener: FourSixtyListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: MutableList<FourSixtyItem> = mutableListOf()

    /**
     * Keeps the given list itself, not a copy, so later changes the caller makes to it show up on
     * the next bind.
     */
    fun setFourSixtyItems(items: MutableList<FourSixtyItem>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int) = when (items[position]) {
        is FourSixtyItem.Header -> TYPE_HEADER
        is FourSixtyItem.Model -> TYPE_MODEL
        is FourSixtyItem.ViewAll -> TYPE_VIEW_ALL
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        TYPE_HEADER -> FourSixtyHeaderViewHolder(parent)
        TYPE_VIEW_ALL -> FourSixtyViewAllViewHolder(parent, listener)
        else -> FourSixtyViewHolder(parent, glide, listener)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // Header and view-all cells need no binding.
        if (holder is FourSixtyViewHolder && item is FourSixtyItem.Model) holder.bind(item)
    }

    override fun getItemCount() = items.size

    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_MODEL = 1
        private const val TYPE_VIEW_ALL = 2
    }
}
