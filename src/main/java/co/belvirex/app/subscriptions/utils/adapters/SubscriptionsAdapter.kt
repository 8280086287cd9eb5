/*
 * Renders the grouped header and cell list from SubscriptionsViewModel, choosing a holder type
 * from each item's viewType and passing the whole item to bind.
 */
package co.belvirex.app.subscriptions.utils.adapters

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import co.belvirex.app.subscriptions.utils.Sealeds.SubscriptionItem
import co.belvirex.app.subscriptions.utils.listeners.SubscriptionListener
import co.belvirex.app.subscriptions.utils.viewholders.SubscriptionItemViewHolder
import co.belvirex.app.subscriptions.utils.viewholders.SubscriptionViewHolder
import co.belvirex.app.subscriptions.utils.viewholders.SubscriptionsHeaderViewHolder

internal class SubscriptionsAdapter(
        val listener: SubscriptionListener
) : RecyclerView.Adapter<SubscriptionItemViewHolder>() {

    /**
     * Replacing the list triggers a full redraw of every row.
     */
    var items: List<SubscriptionItem> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = items[position].viewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubscriptionItemViewHolder {
        // Only HEADER gets the header holder; CELL and any other value fall to
        // SubscriptionViewHolder, the only holder given the listener.
        return if (viewType == SubscriptionItem.HEADER) {
            SubscriptionsHeaderViewHolder(parent)
        } else {
            SubscriptionViewHolder(parent, listener)
        }
    }

    override fun onBindViewHolder(holder: SubscriptionItemViewHolder, position: Int) {
        holder.bind(items[position])
    }

}
