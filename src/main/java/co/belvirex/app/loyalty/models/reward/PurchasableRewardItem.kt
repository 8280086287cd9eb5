/*
 * Wraps a reward that is bought with points. Its description is the formatted points price, or
 * empty text when the price is null.
 */
package co.belvirex.app.loyalty.models.reward

import co.belvirex.app.R
import co.belvirex.app.loyalty.utils.enums.RewardSelectionStateType
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepositoryInterface

class PurchasableRewardItem(
    reward: Reward,
    selectionState: RewardSelectionStateType,
    resourceRepository: ResourceRepositoryInterface
) : BaseSelectableRewardItem(reward, selectionState) {

    override val description: String = reward.pointsPrice?.let {
        resourceRepository.getString(R.string.points, it)
    } ?: ""

    /**
     * This flag is never cleared once set. lockForSelection also forces NOT_SELECTABLE, so a
     * locked item shows the lock icon and its view is disabled.
     */
    private var isLockedForSelection = false

    val showLockIcon: Boolean
        get() = isLockedForSelection

    fun lockForSelection() {
        isLockedForSelection = true
        selectionState = RewardSelectionStateType.NOT_SELECTABLE
    }
}
