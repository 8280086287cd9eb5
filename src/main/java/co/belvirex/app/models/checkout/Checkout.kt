/*
 * Holds a checkout's line items, gift cards, discounts, address and price fields, and derives
 * totals, variant IDs and an analytics model from them. All derived values are recomputed on each
 * call from the current field values. Nothing is cached, so changing lineItems or appliedGiftCards
 * changes the next result.
 */
package co.belvirex.app.models.checkout

import co.belvirex.app.analytics.models.CheckoutAnalyticsModel
import co.belvirex.app.utils.extensions.orZero
import co.belvirex.app.utils.helpers.RawIdHelper
import co.belvirex.app.utils.helpers.RawIdHelperInterface

import com.google.gson.annotations.SerializedName

import java.math.BigDecimal

open class Checkout(
    open var id: String = "",
    var appliedGiftCards: List<GiftCard> = emptyList(),
    var shippingRates: List<ShippingRate> = emptyList(),
    var currencyCode: String? = null,
    @SerializedName("email")
    var email: String? = null,
    @SerializedName("line_items")
    var lineItems: List<LineItem> = emptyList(),
    @SerializedName("note")
    var note: String? = null,
    var orderId: String? = null,
    var paymentDue: BigDecimal? = null,
    var paymentDueV2: Money? = null,
    open val ready: Boolean? = null,
    var requiresShipping: Boolean? = null,
    @SerializedName("shipping_address")
    var shippingAddress: CheckoutAddress? = null,
    open val appliedDiscounts: List<Discount> = emptyList(),
    var shippingLine: ShippingRate? = null,
    @SerializedName("subtotal_price")
    var subtotalPrice: BigDecimal? = null,
    var subtotalPriceV2: Money? = null,
    var taxExempt: Boolean? = null,
    @SerializedName("taxes_included")
    var taxesIncluded: Boolean? = null,
    @SerializedName("total_price")
    var totalPrice: BigDecimal? = null,
    var totalPriceV2: Money? = null,
    @SerializedName("total_tax")
    var totalTax: BigDecimal? = null,
    var totalTaxV2: Money? = null,
    open val webUrl: String? = null,
) {
    fun getShippingCheckoutAddress(): CheckoutAddress {
        // The fallback address is built fresh on each call and never stored back into
        // shippingAddress, so changes made to it are lost unless the caller assigns it.
        return shippingAddress ?: CheckoutAddress().also { it.email = email }
    }

    /** Property form of getShippingCheckoutAddress. */
    val shippingCheckoutAddress: CheckoutAddress
        /**
         * The JvmName keeps this getter from clashing with the getShippingCheckoutAddress function
         * of the same JVM signature.
         */
        @JvmName("shippingCheckoutAddress") get() = getShippingCheckoutAddress()

    val itemsCount: Int get() {
        var quantity = 0
        lineItems.forEach { quantity += it.quantity.orZero() }
        return quantity.orZero()
    }

    fun getProducts(): List<LineItem> {
        return lineItems
    }

    fun getTotalGiftCardValue(): BigDecimal {
        // A card with a null amountUsedV2 or amount adds zero; for example, cards using 10.00 and
        // null give 10.00.
        return appliedGiftCards.fold(BigDecimal.ZERO) { acc, next ->
            val amount = next.amountUsedV2?.amount?.let {BigDecimal(it)} ?: BigDecimal.ZERO
            acc.add(amount)
        }
    }

    fun getTotalDiscountsValue(): BigDecimal {
        return appliedDiscounts.fold(BigDecimal.ZERO){ acc, next ->
            acc.add(next.value.orZero())
        }
    }

    fun getLineItemVariants(): List<String> {
        // Items with a null variantId are skipped, and so is any item whose converted ID comes
        // back null.
        return lineItems.mapNotNull { it.variantId?.let(RawIdHelper::toVariantId) }
    }

    fun toCheckoutAnalyticsModel(rawIdHelper: RawIdHelperInterface): CheckoutAnalyticsModel {
        return CheckoutAnalyticsModel(
            shopifyCheckoutId = id,
            rawCheckoutId = rawIdHelper.rawId(this),
            currency = currencyCode,
            paymentDue = paymentDue,
            subtotalPrice = subtotalPrice?.toDouble(),
            itemCount = itemsCount
        )
    }
}
