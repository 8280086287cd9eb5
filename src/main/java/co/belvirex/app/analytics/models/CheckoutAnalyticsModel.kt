/*
 * Holds checkout totals for analytics, with getters that rename the fields. paymentDue is a
 * BigDecimal, while the subtotal is already a Double.
 */
package co.belvirex.app.analytics.models

import java.math.BigDecimal

/**
 * rawId is the numeric checkout id; shopifyCheckoutId is the full Storefront id.
 */
data class CheckoutAnalyticsModel(
    val shopifyCheckoutId: String,
    val rawCheckoutId: String?,
    val currency: String?,
    val paymentDue: BigDecimal?,
    val subtotalPrice: Double?,
    val itemCount: Int
) {
    val rawId: String? get() = rawCheckoutId
    val paymentDueDouble: Double? get() = paymentDue?.toDouble()
    /**
     * Differs from subtotalPrice only in letter case; both return the same value.
     */
    val subTotalPrice: Double? get() = subtotalPrice
}
