/*
 * Abstract base for loyalty balance views. Each subclass inflates its own layout and then calls
 * bind, which stores the model for the subclass to read later and fills the shared balance text
 * and banner image. Every subclass layout must contain balanceTextView and imageView, because bind
 * looks both up by id each time it runs.
 */
package co.belvirex.app.loyalty.utils.customviews.balance

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.text.HtmlCompat

import co.belvirex.app.loyalty.R
import co.belvirex.app.loyalty.models.loyalty.Loyalty
import co.belvirex.app.utils.extensions.orZero
import co.belvirex.app.utils.extensions.setUrlWithOwner

abstract class BaseLoyaltyBalanceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    protected var loyalty: Loyalty? = null

    protected fun bind(loyalty: Loyalty, bannerUrl: String?) {
        this.loyalty = loyalty
        // A null points balance is shown as zero, so the plural form for 0 is chosen.
        setupBalance(loyalty.pointsBalance.orZero())
        setupBannerImage(bannerUrl)
    }

    private fun setupBalance(balance: Int) {
        // The balance picks the plural form and is also the format argument; the result is parsed
        // as legacy-mode HTML so markup in the resource is rendered.
        val string = resources.getQuantityString(co.belvirex.app.R.plurals.your_balance, balance, balance)
        findViewById<TextView>(R.id.balanceTextView).text = HtmlCompat.fromHtml(
            string,
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )
    }

    private fun setupBannerImage(bannerUrl: String?) {
        findViewById<ImageView>(R.id.imageView).setUrlWithOwner(context, bannerUrl)
    }

}
