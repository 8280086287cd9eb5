/*
 * Row for an unclaimed reward that reuses the purchasable reward layout but only the base
 * selection styling, so this class never changes its lock icon. Assigning unclaimedReward forwards
 * it to baseSelectableReward for binding, and clicks report the adapter position to the listener.
 */
package co.belvirex.app.loyalty.utils.viewholders.selectablereward

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import co.belvirex.app.loyalty.R
import co.belvirex.app.loyalty.models.reward.UnclaimedRewardItem
import co.belvirex.app.loyalty.utils.listeners.UnclaimedRewardClickListener
import kotlinx.android.synthetic.main.item_purchasable_reward.view.*

internal class UnclaimedRewardViewHolder(
    parent: ViewGroup,
    private val clickListener: UnclaimedRewardClickListener
): BaseSelectableRewardViewHolder(parent, R.layout.item_purchasable_reward) {

    override val rootLayoutView: View = itemView.rootLayout
    override val rewardNameTextView: TextView = itemView.rewardNameTextView
    override val descriptionTextView: TextView = itemView.descriptionTextView

    var unclaimedReward: UnclaimedRewardItem? = null
        set(value) {
            field = value
            baseSelectableReward = value
        }

    init {
        itemView.setOnClickListener { clickListener.onUnclaimedRewardClicked(adapterPosition) }
    }

}
