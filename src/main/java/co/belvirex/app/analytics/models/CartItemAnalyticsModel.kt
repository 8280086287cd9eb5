/*
 * Holds one cart line. The id, handle and price getters return the matching constructor fields
 * under the names that readers use.
 */
package co.belvirex.app.analytics.models

import java.math.BigDecimal

/**
 * One cart line; productName holds the product handle, totalPrice the line's unit price.
 */
data class CartItemAnalyticsModel(
    val productId: String?,
    val productName: String?,
    val totalPrice: BigDecimal?,
    val quantity: Int
) {
    val id: String? get() = productId
    val handle: String? get() = productName
    val price: BigDecimal? get() = totalPrice
}
