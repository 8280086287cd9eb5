package co.belvirex.app.models.promobanner

import java.io.Serializable

/**
 * What a product's promo banner shows: its text and colours (colour ints).
 */
data class PromoBannerConfig(
    val text: String? = null,
    val textColor: Int? = null,
    val backgroundColor: Int? = null
) : Serializable
