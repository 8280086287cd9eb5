/*
 * Carries a product's fields to analytics. The short-named getters return those fields unchanged,
 * except priceDouble.
 */
package co.belvirex.app.analytics.models

import java.math.BigDecimal

/**
 * A product as the analytics back ends see it; built with the product fields, read by the
 * managers under their own names.
 */
data class ProductAnalyticsModel(
    val productId: String,
    val productName: String?,
    val productType: String?,
    val productPrice: BigDecimal?,
    val productHandle: String?
) {
    val rawId: String get() = productId
    val title: String? get() = productName
    val type: String? get() = productType
    /**
     * Converts the BigDecimal price to a Double, and gives null when there is no price.
     */
    val priceDouble: Double? get() = productPrice?.toDouble()
    val handle: String? get() = productHandle
}
