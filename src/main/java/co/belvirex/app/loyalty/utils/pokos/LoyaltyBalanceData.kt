package co.belvirex.app.loyalty.utils.pokos

import co.belvirex.app.loyalty.models.loyalty.Loyalty

/**
 * Simple data class wrapping a loyalty and its optional banner URL
 */
data class LoyaltyBalanceData(
    val loyalty: Loyalty,
    val bannerUrl: String?
)
