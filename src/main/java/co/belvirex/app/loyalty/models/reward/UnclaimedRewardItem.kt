/*
 * Wraps a reward for the unclaimed list. Its description is the reward's redeemedCode, or empty
 * text when none is set.
 */
package co.belvirex.app.loyalty.models.reward

import co.belvirex.app.loyalty.utils.enums.RewardSelectionStateType

class UnclaimedRewardItem(
    reward: Reward,
    selectionState: RewardSelectionStateType
) : BaseSelectableRewardItem(reward, selectionState) {

    override val description: String = reward.redeemedCode ?: ""
}
