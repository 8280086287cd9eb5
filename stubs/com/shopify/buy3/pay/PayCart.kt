// Stand-in for com.shopify.buy3.pay.PayCart of the Shopify Mobile Buy SDK's Android Pay module (not served on
// Maven): the cart summary (line items and amounts) handed to the Google wallet.
package com.shopify.buy3.pay

import java.math.BigDecimal

class PayCart private constructor(
    val merchantName: String,
    val currencyCode: String,
    val countryCode: String,
    val shippingAddressRequired: Boolean,
    val lineItems: List<LineItem>,
    val subtotal: BigDecimal,
    val taxPrice: BigDecimal?,
    val shippingPrice: BigDecimal?,
    val totalPrice: BigDecimal
) {
    class LineItem(val title: String, val quantity: Int, val price: BigDecimal)

    fun toBuilder(): Builder = Builder().also { b ->
        b.merchantName(merchantName).currencyCode(currencyCode).countryCode(countryCode)
            .shippingAddressRequired(shippingAddressRequired).subtotal(subtotal).totalPrice(totalPrice)
        taxPrice?.let { b.taxPrice(it) }
        shippingPrice?.let { b.shippingPrice(it) }
        lineItems.forEach { b.addLineItem(it.title, it.quantity, it.price) }
    }

    class Builder internal constructor() {
        private var merchantName = ""
        private var currencyCode = ""
        private var countryCode = ""
        private var shippingAddressRequired = false
        private val lineItems = mutableListOf<LineItem>()
        private var subtotal: BigDecimal? = null
        private var taxPrice: BigDecimal? = null
        private var shippingPrice: BigDecimal? = null
        private var totalPrice: BigDecimal? = null

        fun merchantName(name: String) = apply { merchantName = name }
        fun currencyCode(code: String) = apply { currencyCode = code }
        fun countryCode(code: String) = apply { countryCode = code }
        fun shippingAddressRequired(required: Boolean) = apply { shippingAddressRequired = required }
        fun addLineItem(title: String, quantity: Int, price: BigDecimal) = apply { lineItems += LineItem(title, quantity, price) }
        fun subtotal(value: BigDecimal) = apply { subtotal = value }
        fun taxPrice(value: BigDecimal) = apply { taxPrice = value }
        fun shippingPrice(value: BigDecimal) = apply { shippingPrice = value }
        fun totalPrice(value: BigDecimal) = apply { totalPrice = value }

        fun build(): PayCart {
            val sub = subtotal ?: lineItems.fold(BigDecimal.ZERO) { acc, it -> acc + it.price * BigDecimal(it.quantity) }
            val total = totalPrice ?: sub + (taxPrice ?: BigDecimal.ZERO) + (shippingPrice ?: BigDecimal.ZERO)
            return PayCart(merchantName, currencyCode, countryCode, shippingAddressRequired, lineItems.toList(), sub,
                taxPrice, shippingPrice, total)
        }
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
