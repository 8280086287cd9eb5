/*
 * Row for a reward that can be bought, adding a lock icon to the shared selection styling.
 * Assigning purchasableReward stores it and then sets baseSelectableReward. That triggers the base
 * setup and, through it, this class's setupSelectionState override. Clicks report the holder's
 * adapter position to the listener.
 */
package co.belvirex.app.loyalty.utils.viewholders.selectablereward

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import co.belvirex.app.loyalty.R
import co.belvirex.app.loyalty.models.reward.PurchasableRewardItem
import co.belvirex.app.loyalty.utils.listeners.PurchasableRewardClickListener
import co.belvirex.app.utils.extensions.setIsVisible
import kotlinx.android.synthetic.main.item_purchasable_reward.view.*

internal class PurchasableRewardViewHolder(
    parent: ViewGroup,
    private val clickListener: PurchasableRewardClickListener
): BaseSelectableRewardViewHolder(parent, R.layout.item_purchasable_reward) {

    override val rootLayoutView: View = itemView.rootLayout
    override val rewardNameTextView: TextView = itemView.rewardNameTextView
    override val descriptionTextView: TextView = itemView.descriptionTextView

    var purchasableReward: PurchasableRewardItem? = null
        set(value) {
            // Must come before the base assignment, because the setup it triggers reads
            // purchasableReward for the lock icon. If the two were swapped, the icon would follow
            // the previous item.
            field = value
            baseSelectableReward = value
        }

    init {
        itemView.setOnClickListener { clickListener.onPurchasableRewardClicked(adapterPosition) }
    }

    public override fun setupSelectionState() = setupSelectionStateWithLockIcon()

    protected fun setupSelectionStateWithLockIcon() {
        itemView.run {
            super.setupSelectionState()

            purchasableReward?.let {
                val showLockIcon = it.showLockIcon
                lockImageView.setIsVisible(showLockIcon)
            }
        }
    }

}
