/*
 * Holds a pair of prices for product details and works out from them whether there is a discount
 * and which colour the price is drawn in.
 */
package co.belvirex.app.utils.pokos

import androidx.annotation.ColorRes
import co.belvirex.app.R
import co.belvirex.app.models.promobanner.PromoBannerConfig
import java.math.BigDecimal

/**
 * The price shown on product details: [price] is what is paid, [compareAt] the struck-through one.
 */
data class ItemPrice(
    val price: BigDecimal,
    val compareAt: BigDecimal?,
    val promoConfig: PromoBannerConfig?,
    val showClearanceTag: Boolean
) {
    /**
     * Aliases that expose the two prices under original and current names.
     */
    val originalPrice: BigDecimal?
        get() = compareAt

    val currentPrice: BigDecimal
        get() = price

    /**
     * A discount needs a compare-at price strictly above the price: 20 against 15 counts, 15
     * against 15 does not.
     */
    fun hasDiscount(): Boolean = compareAt != null && compareAt > price

    /** Gray without a discount; red (red-brown for clearance) with one. */
    @get:ColorRes
    val priceColor: Int
        get() = when {
            !hasDiscount() -> R.color.price_gray
            // The clearance flag matters only when there is a discount.
            showClearanceTag -> R.color.price_red_brown
            else -> R.color.price_red
        }
}
