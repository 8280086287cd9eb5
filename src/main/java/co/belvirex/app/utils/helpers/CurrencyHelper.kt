/*
 * Formats amounts as US-style currency strings, switching the symbol to the configured shop's
 * currency when its code is a known ISO currency.
 */
package co.belvirex.app.utils.helpers

import co.belvirex.app.utils.BelvirexConfiguration
import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

/**
 * Formats amounts in the shop's currency (USD until the shop is known); null formats as blank.
 */
object CurrencyHelper {

    fun getAsCurrency(value: BigDecimal?): String {
        value ?: return ""
        // Locale.US fixes the grouping and decimal marks; only the currency changes with the shop,
        // e.g. 1234.5 gives $1,234.50 by default.
        val format = NumberFormat.getCurrencyInstance(Locale.US)
        val code = BelvirexConfiguration.shop?.paymentSettings?.currencyCode?.name
        if (code != null) {
            try {
                // Currency.getInstance throws IllegalArgumentException for a code that isn't ISO
                // 4217.
                format.currency = Currency.getInstance(code)
            } catch (e: IllegalArgumentException) {
                // An unknown code keeps the default currency.
            }
        }
        return format.format(value)
    }
}
