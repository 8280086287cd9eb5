/*
 * Base for reward rows whose look follows a selection state. Subclasses supply the root view and
 * two text views, then assign their item to baseSelectableReward. Its setter runs setupBaseView,
 * which applies the selection state before the name and description. Overrides of
 * setupSelectionState must call super, which sets the outline colour, clickability, focusability
 * and text transparency.
 */
package co.belvirex.app.loyalty.utils.viewholders.selectablereward

import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes

import co.belvirex.app.loyalty.models.reward.BaseSelectableRewardItem
import co.belvirex.app.utils.helpers.DimensionHelper
import co.belvirex.app.utils.viewholders.BaseViewHolder

internal abstract class BaseSelectableRewardViewHolder(parent: ViewGroup, @LayoutRes layoutId: Int) : BaseViewHolder(parent, layoutId) {
    abstract val rootLayoutView: View
    abstract val rewardNameTextView: TextView
    abstract val descriptionTextView: TextView

    var baseSelectableReward: BaseSelectableRewardItem? = null
        set(value) {
            field = value
            setupBaseView()
        }

    /**
     * Sets up the UI states that should be common across all BaseSelectableRewards
     */
    @CallSuper
    protected open fun setupSelectionState() =
        baseSelectableReward?.run {
            // When the item gives no colour, the stroke keeps whatever colour it already had.
            val selectionColorRes = getSelectionColorRes(context)
            if (selectionColorRes != null) {
                updateBackgroundStrokeColor(selectionColorRes.toInt())
            }
            // Clickability and focusability come from separate item flags, so they can differ.
            rootLayoutView.isClickable = isViewClickable
            rootLayoutView.isFocusable = shouldEnableView
            rewardNameTextView.alpha = alphaForTextViews
            descriptionTextView.alpha = alphaForTextViews
        }

    private fun setupBaseView() =
        baseSelectableReward?.run {
            setupSelectionState()
            // A null name keeps the existing text, while the description is always assigned.
            reward.name?.let { name ->
                rewardNameTextView.text = name
            }
            descriptionTextView.text = description
        }

    private fun updateBackgroundStrokeColor(strokeColor: Int) {
        val drawable = rootLayoutView.background as? LayerDrawable
        // Only a LayerDrawable background whose first layer is a GradientDrawable gets the 1dp
        // stroke. Any other background is left untouched.
        if (drawable != null && drawable.numberOfLayers > 0) {
            val strokeWidth = DimensionHelper.convertDpToPixel(1f, context).toInt()
            (drawable.getDrawable(0) as? GradientDrawable)?.setStroke(strokeWidth, strokeColor)
        }
    }
}
