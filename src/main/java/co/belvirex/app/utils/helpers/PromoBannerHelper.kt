/*
 * Applies a promo banner's percentage discount to a price, rounded to cents.
 */
package co.belvirex.app.utils.helpers

import co.belvirex.app.models.promobanner.PromoBannerConfig
import java.math.BigDecimal
import java.math.RoundingMode

object PromoBannerHelper {
    /**
     * The price after the promo's percentage off; null without a price, a config or a discount.
     */
    fun getPromoBannerPrice(price: BigDecimal?, config: PromoBannerConfig?): BigDecimal? {
        val percentage = config?.discountPercentage ?: return null
        price ?: return null
        // A zero or negative percentage means no promo, so the result is null rather than the
        // unchanged price.
        if (percentage <= 0.0) return null
        // Dividing by 100 always terminates, so divide without a rounding mode cannot throw here.
        val factor = BigDecimal.ONE - BigDecimal.valueOf(percentage).divide(BigDecimal(100))
        // E.g. 19.99 at 15% gives 19.99 × 0.85 = 16.9915, rounded half up to 16.99.
        return price.multiply(factor).setScale(2, RoundingMode.HALF_UP)
    }
}
