package co.belvirex.app.utils.pokos

import androidx.annotation.ColorRes
import co.belvirex.app.R
import co.belvirex.app.models.promobanner.PromoBannerConfig

import java.math.BigDecimal

/**
 * A product's shown price, its compare-at price and promo banner, and how to colour it.
 */
data class ItemPrice(
    val price: BigDecimal,
    val compareAt: BigDecimal?,
    val promoConfig: PromoBannerConfig?,
    val showClearanceTag: Boolean
) {

    val currentPrice: BigDecimal
        get() = price

    /**
     * The compare-at price, or the price itself when there is none.
     */
    val originalPrice: BigDecimal
        get() = compareAt ?: price

    fun hasDiscount(): Boolean = compareAt != null && compareAt > price

    @get:ColorRes
    val priceColor: Int
        get() = when {
            !hasDiscount() -> R.color.price_gray
            showClearanceTag -> R.color.price_red_brown
            else -> R.color.price_red
        }
}
