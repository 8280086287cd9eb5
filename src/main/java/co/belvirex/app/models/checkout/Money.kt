package co.belvirex.app.models.checkout

import java.io.Serializable
import java.math.BigDecimal

/**
 * An amount as text (e.g. "10.50") with its ISO currency code.
 */
data class Money(
    val amount: String?,
    val currencyCode: String?
) : Serializable {

    /**
     * Null when the amount is missing or not a number.
     */
    val amountAsDecimal: BigDecimal?
        get() = amount?.toBigDecimalOrNull()
}
