/*
 * Renders a product price into a TextView. It picks the variant price over the product price and
 * applies a promo banner discount only when it lowers the price. It then chooses which higher
 * price to strike through and colours the text by whether the promo applied. setComparePrice
 * builds the two-part text with the struck price in gray.
 */
package co.belvirex.app.utils.extensions

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.widget.TextView
import co.belvirex.app.R
import co.belvirex.app.models.promobanner.PromoBannerConfig
import co.belvirex.app.utils.extensions.shopify.compareAtPrice
import co.belvirex.app.utils.extensions.shopify.getPriceColor
import co.belvirex.app.utils.extensions.shopify.price
import co.belvirex.app.utils.helpers.PromoBannerHelper
import com.shopify.buy3.Storefront
import java.math.BigDecimal

/**
 * Shows the product (or variant) price, after the promo banner discount when one applies, with
 * the higher compare-at or pre-promo price struck through, in the product's price colour.
 */
fun TextView.setProductPrice(product: Storefront.Product, variantPrice: BigDecimal?, variantCompareAtPrice: BigDecimal?, promoConfig: PromoBannerConfig?) {
    val price = variantPrice ?: product.price
    val compareAt = variantCompareAtPrice ?: product.compareAtPrice
    // A promo price is used only when it is strictly lower than the price.
    val promoPrice = PromoBannerHelper.getPromoBannerPrice(price, promoConfig)?.takeIf { it < price }
    val finalPrice = promoPrice ?: price

    val struckPrice = when {
        // With price 50, promo 40 and compare-at 60, the text shows 40 and strikes 60; with
        // compare-at 45 it strikes 45, which is still above 40.
        compareAt > finalPrice -> compareAt
        // With no compare-at above the final price, a promo strikes the pre-promo price: 40 shown,
        // 50 struck.
        promoPrice != null -> price
        else -> null
    }

    if (struckPrice != null) setComparePrice(finalPrice.getAsCurrency(), struckPrice.getAsCurrency())
    else text = finalPrice.getAsCurrency()

    // The colour depends on whether a promo price was applied.
    setTextColor(context.getCompatColor(product.getPriceColor(promoPrice != null)))
}

/** "final initial" with the initial price struck through in gray. */
fun TextView.setComparePrice(finalPrice: String, initialPrice: String) {
    // Two spaces separate the prices.
    val builder = SpannableStringBuilder(finalPrice).append("  ")
    // The span start is taken after the separator, so only the initial price is struck and grayed.
    val start = builder.length
    builder.append(initialPrice)
    builder.setSpan(StrikethroughSpan(), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    builder.setSpan(ForegroundColorSpan(context.getCompatColor(R.color.price_gray)), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    text = builder
}
