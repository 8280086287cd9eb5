/*
 * Holds a variant's id, title and price, exposed again as rawId, name and priceDouble.
 */
package co.belvirex.app.analytics.models

import java.math.BigDecimal

data class VariantAnalyticsModel(
    val id: String,
    val title: String?,
    val price: BigDecimal?
) {
    val rawId: String get() = id
    val name: String? get() = title
    val priceDouble: Double? get() = price?.toDouble()
}
