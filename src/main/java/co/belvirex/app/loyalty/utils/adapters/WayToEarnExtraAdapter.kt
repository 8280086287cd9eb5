/*
 * Holds a growable list of ways-to-earn-extra rows for a RecyclerView. It supports three changes:
 * a full replace, appending a batch at the end, and trimming everything from a start index onward.
 * Each change sends the matching notification so RecyclerView can animate inserts and removals.
 */
package co.belvirex.app.loyalty.utils.adapters

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import co.belvirex.app.loyalty.models.WayToEarnExtra
import co.belvirex.app.loyalty.utils.viewholders.WayToEarnExtraViewHolder

internal class WayToEarnExtraAdapter : RecyclerView.Adapter<WayToEarnExtraViewHolder>() {

    private var items = mutableListOf<WayToEarnExtra>()

    fun bind(items: List<WayToEarnExtra>) {
        // Copying into a mutable list lets addItems and dropLastItems edit it without touching the
        // caller's list.
        this.items = items.toMutableList()
        notifyDataSetChanged()
    }

    fun addItems(newItems: List<WayToEarnExtra>) {
        // Returning early avoids a zero-length insert notification.
        if (newItems.isEmpty()) return

        // New rows go after the current end; with 2 rows held, adding 3 inserts at positions 2 to
        // 4, count 3.
        val positionStart = items.size
        items.addAll(newItems)
        notifyItemRangeInserted(positionStart, newItems.size)
    }

    fun dropLastItems(startPoint: Int) {
        val itemCount = items.size
        // Clearing the subList view removes the range from the backing list. startPoint must lie
        // between 0 and the size, or subList throws; equal to the size removes nothing. For
        // example, 5 rows with startPoint 2 removes positions 2 to 4, count 3.
        items.subList(startPoint, itemCount).clear()
        notifyItemRangeRemoved(startPoint, itemCount - startPoint)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        WayToEarnExtraViewHolder(parent)

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: WayToEarnExtraViewHolder, position: Int) {
        holder.wayToEarnExtra = items[position]
    }

}
