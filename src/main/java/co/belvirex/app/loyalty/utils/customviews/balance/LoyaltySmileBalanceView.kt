/*
 * Balance view for the Smile loyalty model. The init block inflates its layout into this view.
 * bind runs the base bind first, which stores the model in the protected loyalty field, and only
 * then sets up the tier label. setupVipTier reads the tier name from that field rather than from
 * its argument, so it must run after super.bind or it would see null.
 */
package co.belvirex.app.loyalty.utils.customviews.balance

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import co.belvirex.app.loyalty.R
import co.belvirex.app.loyalty.models.loyalty.smile.LoyaltySmile
import co.belvirex.app.utils.extensions.gone
import co.belvirex.app.utils.extensions.inflate
import co.belvirex.app.utils.extensions.visible

class LoyaltySmileBalanceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseLoyaltyBalanceView(context, attrs, defStyleAttr) {

    init {
        context.inflate(R.layout.view_loyalty_smile_balance, this, true)
    }

    fun bind(
        loyaltySmile: LoyaltySmile,
        bannerUrl: String?
    ) {
        super.bind(loyaltySmile, bannerUrl)
        setupVipTier()
    }

    private fun setupVipTier() {
        // A null field or a null tier name both become an empty string, so either case hides the
        // label below.
        val vipTierName = loyalty?.vipTierName.orEmpty()

        // The tier label is only shown when a tier name is available.
        if (vipTierName.isNotBlank()) {
            findViewById<TextView>(R.id.tierTextView).visible()
            // The tier name is passed as the format argument of the tier string resource.
            findViewById<TextView>(R.id.tierTextView).text = resources.getString(co.belvirex.app.R.string.tier, vipTierName)
        } else {
            findViewById<TextView>(R.id.tierTextView).gone()
        }
    }

}
