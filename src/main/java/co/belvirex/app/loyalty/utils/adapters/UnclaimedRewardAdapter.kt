/*
 * Shows unclaimed reward items in a RecyclerView, creating one view holder per row with the shared
 * click listener. Calling bind replaces the whole list and redraws every row. Calling updateItems
 * only rebinds the given positions against the list already held, for items whose content changed
 * without the list being swapped.
 */
package co.belvirex.app.loyalty.utils.adapters

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import co.belvirex.app.loyalty.models.reward.UnclaimedRewardItem
import co.belvirex.app.loyalty.utils.listeners.UnclaimedRewardClickListener
import co.belvirex.app.loyalty.utils.viewholders.selectablereward.UnclaimedRewardViewHolder

internal class UnclaimedRewardAdapter(
    private val clickListener: UnclaimedRewardClickListener
) : RecyclerView.Adapter<UnclaimedRewardViewHolder>() {

    private var unclaimedRewards = listOf<UnclaimedRewardItem>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UnclaimedRewardViewHolder {
        return UnclaimedRewardViewHolder(
            parent,
            clickListener
        )
    }

    override fun getItemCount() = unclaimedRewards.size

    override fun onBindViewHolder(holder: UnclaimedRewardViewHolder, position: Int) {
        holder.unclaimedReward = unclaimedRewards[position]
    }

    fun bind(selectableRewards: List<UnclaimedRewardItem>) {
        this.unclaimedRewards = selectableRewards
        // Because no positions are given, RecyclerView rebinds every visible row and plays no item
        // animations.
        notifyDataSetChanged()
    }

    fun updateItems(positions: List<Int>) {
        positions.forEach {
            notifyItemChanged(it)
        }
    }

}
