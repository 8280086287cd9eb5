/*
 * Shows purchasable reward items in a RecyclerView, creating one view holder per row with the
 * shared click listener. Calling bind replaces the whole list and redraws every row. Calling
 * updateItems only rebinds the given positions against the list already held, for items whose
 * content changed without the list being swapped.
 */
package co.belvirex.app.loyalty.utils.adapters

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import co.belvirex.app.loyalty.models.reward.PurchasableRewardItem
import co.belvirex.app.loyalty.utils.listeners.PurchasableRewardClickListener
import co.belvirex.app.loyalty.utils.viewholders.selectablereward.PurchasableRewardViewHolder

internal class PurchasableRewardAdapter(
    private val clickListener: PurchasableRewardClickListener
) : RecyclerView.Adapter<PurchasableRewardViewHolder>() {

    private var purchasableRewards = listOf<PurchasableRewardItem>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PurchasableRewardViewHolder {
        return PurchasableRewardViewHolder(
            parent,
            clickListener
        )
    }

    override fun getItemCount() = purchasableRewards.size

    override fun onBindViewHolder(holder: PurchasableRewardViewHolder, position: Int) {
        // Each row's content comes from assigning the item to the holder rather than from any work
        // done here.
        holder.purchasableReward = purchasableRewards[position]
    }

    fun bind(selectableRewards: List<PurchasableRewardItem>) {
        this.purchasableRewards = selectableRewards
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
