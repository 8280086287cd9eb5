/*
 * Balance view for the Swell loyalty model that adds a tier progress section under the shared
 * balance and banner. bind runs the base bind first, then setupProgressBar. That step either hides
 * the whole progress layout or shows it and fills the bar, tier name, tier level and point labels
 * from the same model.
 */
package co.belvirex.app.loyalty.utils.customviews.balance

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import co.belvirex.app.loyalty.R
import co.belvirex.app.loyalty.models.loyalty.swell.LoyaltySwell
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.extensions.gone
import co.belvirex.app.utils.extensions.asColor
import co.belvirex.app.utils.extensions.inflate
import co.belvirex.app.utils.extensions.orFalse
import co.belvirex.app.utils.extensions.orZero
import co.belvirex.app.utils.extensions.visible

class LoyaltySwellBalanceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseLoyaltyBalanceView(context, attrs, defStyleAttr) {

    init {
        context.inflate(R.layout.view_loyalty_swell_balance, this, true)
    }

    fun bind(
        loyaltySwell: LoyaltySwell,
        bannerUrl: String?
    ) {
        super.bind(loyaltySwell, bannerUrl)
        setupProgressBar(loyaltySwell)
    }

    private fun setupProgressBar(loyaltySwell: LoyaltySwell?) {
        // A null model or a null flag counts as false, so the layout is hidden and nothing else is
        // set.
        if (!loyaltySwell?.hasVipTierProgress.orFalse()) {
            findViewById<ConstraintLayout>(R.id.progressLayout).gone()
            return
        }

        findViewById<ConstraintLayout>(R.id.progressLayout).visible()
        // Each point value defaults to zero when null and is then converted with toInt. The points
        // required for the upgrade become the bar maximum, so 120 current points against 500
        // required fills 24% of the bar.
        val vipTierProgress = loyaltySwell?.pointsRequiredVipTierUpgrade.orZero().toInt()
        val currentProgress = loyaltySwell?.currentPointsVipTier.orZero().toInt()
        val totalVipTiers = loyaltySwell?.totalVipTiers.orZero()
        val currentVipTierNumber = loyaltySwell?.vipTierNumber.orZero()

        // The bar is tinted only when color2 and its asColor conversion are both non-null;
        // otherwise it keeps the tint from the layout.
        BelvirexConfiguration.color2?.asColor?.let { colorInt ->
            (findViewById<ProgressBar>(R.id.progressBar)).progressTintList = ColorStateList.valueOf(colorInt)
        }

        // max is set before progress because ProgressBar clamps progress to the current maximum.
        findViewById<ProgressBar>(R.id.progressBar).max = vipTierProgress
        findViewById<ProgressBar>(R.id.progressBar).progress = currentProgress
        findViewById<TextView>(R.id.tierNameTextView).text = loyaltySwell?.vipTierName ?: ""

        // totalVipTiers chooses the plural form, and the format arguments are the current tier
        // number then the total, for example 2 and 5.
        findViewById<TextView>(R.id.tierLevelTextView).text = resources.getQuantityString(
            co.belvirex.app.R.plurals.tier_level,
            totalVipTiers,
            currentVipTierNumber,
            totalVipTiers
        )

        findViewById<TextView>(R.id.progressTextView).text = resources.getString(
            co.belvirex.app.R.string.number_with_comma,
            currentProgress
        )

        // The same required-points value that is the bar maximum is shown as the upper bound
        // beside the current points.
        findViewById<TextView>(R.id.maxProgressTextView).text = resources.getString(
            co.belvirex.app.R.string.of_progress,
            vipTierProgress
        )
    }


}
