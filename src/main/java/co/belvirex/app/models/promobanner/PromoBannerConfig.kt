package co.belvirex.app.models.promobanner

import java.io.Serializable

/**
 * What a product's promo banner shows: its text and colours (colour ints), and the percentage the
 * promotion takes off the price, when it is a percentage.
 */
data class PromoBannerConfig(
    val text: String? = null,
    val textColor: Int? = null,
    val backgroundColor: Int? = null,
    val discountPercentage: Double? = null
) : Serializable
