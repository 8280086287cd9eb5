package co.belvirex.app.models.checkout

import java.io.Serializable
import java.math.BigDecimal

/**
 * A gift card applied to a checkout: what it paid and what is left on it.
 */
data class GiftCard(
    val id: String,
    val amountUsed: BigDecimal?,
    val amountUsedV2: Money?,
    val balance: BigDecimal?,
    val balanceV2: Money?,
    val lastCharacters: String?
) : Serializable
