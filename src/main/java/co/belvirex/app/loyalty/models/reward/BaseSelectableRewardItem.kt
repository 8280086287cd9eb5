/*
 * Turns a reward's selection state into display values: whether the view is enabled, text opacity,
 * clickability and highlight color. Each value is a getter that reads the mutable selectionState
 * on every access, so changing the state updates them all.
 */
package co.belvirex.app.loyalty.models.reward

import android.content.Context
import co.belvirex.app.R
import co.belvirex.app.loyalty.utils.enums.RewardSelectionStateType
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.extensions.asColor
import co.belvirex.app.utils.extensions.getCompatColor

abstract class BaseSelectableRewardItem(
    val reward: Reward,
    var selectionState: RewardSelectionStateType
) {

    /**
     * Subclasses supply the secondary text: a formatted points price, or a redeemed code.
     */
    abstract val description: String

    val shouldEnableView: Boolean
        get() = when (selectionState) {
            RewardSelectionStateType.SELECTED -> true
            RewardSelectionStateType.SELECTABLE -> true
            RewardSelectionStateType.NOT_SELECTABLE -> false
        }

    val alphaForTextViews: Float
        get() = when (selectionState) {
            RewardSelectionStateType.SELECTED -> 1F
            RewardSelectionStateType.SELECTABLE -> 1F
            // NOT_SELECTABLE items are dimmed to 30% text opacity; the other two states show full
            // opacity.
            RewardSelectionStateType.NOT_SELECTABLE -> 0.3F
        }

    /**
     * A selected item stays enabled but is not clickable, so tapping it again has no effect. Only
     * SELECTABLE gives true.
     */
    val isViewClickable: Boolean
        get() = shouldEnableView && selectionState != RewardSelectionStateType.SELECTED

    /**
     * Returns null when selected and BelvirexConfiguration.color2 is unset; any other state uses a
     * fixed resource color.
     */
    fun getSelectionColorRes(context: Context): Int? {
        return if (selectionState == RewardSelectionStateType.SELECTED) {
            BelvirexConfiguration.color2?.asColor
        } else {
            context.getCompatColor(R.color.very_light_pink_two)
        }
    }
}
