/*
 * Wraps a Shopify product and its chosen variant with a quantity, custom attributes and an
 * optional recharge subscription selection. discountedPrice chooses the subscription price first
 * and otherwise reads a per-unit promo price from the attributes. subtotal applies that discount
 * only to subscriptions. The item also converts to a CartItemRep, to checkout AttributeInputs and
 * to an analytics model. Equality ignores count and attributes, so two lines differing only in
 * quantity compare equal.
 */
package co.belvirex.app.models.cart

import co.belvirex.app.analytics.models.CartItemAnalyticsModel
import co.belvirex.app.models.recharge.RechargeProduct
import co.belvirex.app.utils.enums.PurchaseType
import co.belvirex.app.utils.extensions.orZero
import co.belvirex.app.utils.extensions.shopify.safePrice
import co.belvirex.app.utils.helpers.RawIdHelper

import com.shopify.buy3.Storefront.AttributeInput
import com.shopify.buy3.Storefront.Product
import com.shopify.buy3.Storefront.ProductVariant

import java.io.Serializable
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Wrapper for a Shopify [Product] and its selected [ProductVariant].
 *
 * @property count quantity of the item.
 * @property customAttributes attributes sent with the item on checkout; promo banner
 * items also carry their discount data here.
 * @property rechargeProduct subscription selection of the item, if any.
 */
data class CartItem(
    val product: Product,
    var variant: ProductVariant,
    var count: Int = 1,
    var customAttributes: HashMap<String, String>? = HashMap(),
    var rechargeProduct: RechargeProduct? = null
) : Serializable {

    val price: BigDecimal
        get() = variant.safePrice

    val isSubscription: Boolean
        get() = rechargeProduct?.selectedPurchaseType == PurchaseType.SUBSCRIPTION

    /**
     * Any map with two or more entries counts as a promo banner, whatever its keys are.
     */
    val isPromoBanner: Boolean
        get() = customAttributes?.isNullOrEmpty() == false && customAttributes?.size ?: 0 >= 2

    val discountedPrice: BigDecimal?
        get() = when {
            // Subscription wins over promo banner when both apply.
            isSubscription -> rechargePrice
            isPromoBanner -> promoBannerPrice
            else -> null
        }

    val discountMessage: String?
        get() = when {
            isPromoBanner -> promoBannerDiscountMessage
            else -> null
        }

    val subtotal: BigDecimal
        get() {
            // Promo banner items still add up at the variant price; only subscriptions use
            // discountedPrice here. For example, count 3 at 10.00 gives 30.00.
            val itemPrice = if (isSubscription) discountedPrice.orZero() else variant.safePrice
            val total = BigDecimal.valueOf(count.toLong()).multiply(itemPrice)
            return total
        }

    val asRep: CartItemRep
        get() = CartItemRep(
            product.id.toString(),
            variant.id.toString(),
            count,
            customAttributes ?: HashMap(),
            rechargeProduct
        )

    val attributesInput: List<AttributeInput>
        get() = customAttributes?.map {
            AttributeInput(it.key, it.value)
        } ?: emptyList()

    /**
     * Matches by raw product and variant ids and ignores the recharge selection, unlike
     * equals(Any?).
     */
    fun equals(product: Product, variant: ProductVariant): Boolean =
        equals(product, RawIdHelper.rawId(variant))

    fun equals(product: Product, variantId: String): Boolean =
        RawIdHelper.rawId(product) == RawIdHelper.rawId(this.product) && variantId == RawIdHelper.rawId(variant)

    override fun equals(other: Any?) = when (other) {
        is CartItem -> {
            // Count and customAttributes are not compared.
            product.id == other.product.id &&
                    variant.id == other.variant.id &&
                    rechargeProduct == other.rechargeProduct
        }
        else -> false
    }

    override fun hashCode(): Int {
        var result = product.hashCode()
        result = 31 * result + variant.hashCode()
        result = 31 * result + count
        result = 31 * result + (customAttributes?.hashCode() ?: 0)
        result = 31 * result + (rechargeProduct?.hashCode() ?: 0)
        return result
    }

    /**
     * Collection promo banner uses custom attributes, promo banner will always be a
     * variant price when set, otherwise will return null.
     */
    private val promoBannerPrice: BigDecimal?
        get() {
            // Total
            var price = try {
                // getValue throws when the key is absent. The catch turns that, or a non-numeric
                // value, into null.
                customAttributes?.getValue("_discounted_price")?.let { BigDecimal(it) }
            } catch (e: Exception) {
                null
            }
            price?.let {
                val count = BigDecimal.valueOf(count.toLong())
                // The attribute holds the line total, which is divided back to a unit price at the
                // total's own scale with HALF_EVEN. For example, "30.00" over count 3 gives 10.00,
                // and a count of zero or less gives null.
                price = if (count > BigDecimal.ZERO) it.divide(count, RoundingMode.HALF_EVEN)
                else null
            }
            return price
        }

    private val promoBannerDiscountMessage: String?
        get() {
            val discounts = try {
                customAttributes?.getValue("_discounts")
            } catch (e: Exception) {
                null
            }
            // The "_discounts" value is split on ';' and the second part is returned only when
            // there are at least three parts. For example, "a;Save 10%;b" gives "Save 10%".
            val split = (discounts ?: "").split(";")
            return if (split.size >= 3) split.getOrNull(1) else null
        }

    val rechargePrice: BigDecimal?
        get() {
            // discountAmount is treated as a percentage: 15 gives a ratio of 0.15, so a price of
            // 20 becomes 20 × 0.85. The result is null when the variant has no priceV2 amount.
            var ratio = (rechargeProduct?.discountAmount.orZero() / 100.0)
            return variant.priceV2?.amount?.let {
                BigDecimal(it).multiply(BigDecimal(1 - ratio))
            }
        }

    /**
     * totalPrice receives the unit variant price and is not multiplied by quantity.
     */
    fun toCartItemAnalyticsModel() = CartItemAnalyticsModel(
        productId = RawIdHelper.rawId(product),
        productName = product.handle,
        totalPrice = price,
        quantity = count
    )
}
