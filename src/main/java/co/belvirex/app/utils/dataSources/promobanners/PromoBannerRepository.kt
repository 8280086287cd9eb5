/*
 * Two steps share the cart items as state. onCartProductsChange sends the cart, subtotal and item
 * count to the promo data source and merges each returned line's attributes into the matching cart
 * item; getPromoConfig later reads those attributes back to build a product's banner. A banner
 * therefore reflects the last finished recalculation, so recalculate after each cart change before
 * reading configs.
 */
package co.belvirex.app.utils.dataSources.promobanners

import android.graphics.Color
import co.belvirex.app.models.promobanner.PromoBannerConfig
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.dataSources.PromoBannerDataSource
import co.belvirex.app.utils.dataSources.PromoBannerDataSourceInterface
import co.belvirex.app.utils.dataSources.parse.ConfigDataSource
import co.belvirex.app.utils.repositories.cart.CartRepository

import com.shopify.buy3.Storefront

/**
 * Promo banners: the store's promotions computed on the cart by the promo cloud function, whose
 * results are kept on the cart items as custom attributes.
 */
object PromoBannerRepository {

    private val promoBannerDataSource: PromoBannerDataSourceInterface = PromoBannerDataSource

    val promoBannerIsEnabled: Boolean
        get() = BelvirexConfiguration.themeOptions?.isPromoBannerEnabled == true

    /**
     * Recalculates the promotions of the current cart and stores each line's discount attributes
     * on its cart item; done runs afterwards, also when the calculation failed.
     */
    fun onCartProductsChange(done: () -> Unit) {
        // Kept in a local so the reply's lines are matched against the same items that were sent.
        val products = CartRepository.products
        val cart = promoBannerDataSource.formatCartDiscountJson(
            products,
            CartRepository.subtotal.toDouble(),
            CartRepository.itemsCount
        )
        val params = mapOf("appId" to ConfigDataSource.appId, "cart" to cart)
        promoBannerDataSource.updateCartWithPromoBanners(params, { response ->
            promoBannerDataSource.deserializeCartItemsFromPromoBannerJSON(response).forEach { line ->
                products.firstOrNull { it.variant.id.toString() == line.id }?.let { cartItem ->
                    val attributes = cartItem.customAttributes ?: HashMap()
                    // Merged, not replaced: the item's own attributes stay, and a returned key
                    // overwrites one of the same name.
                    line.customAttributes?.let { attributes.putAll(it) }
                    // Assigned back because a missing map was replaced by a new one above.
                    cartItem.customAttributes = attributes
                }
            }
            done()
        }, {
            done()
        })
    }

    /**
     * The banner of a product in the cart with a promotion applied: its discount message, on the
     * theme's discount background, with the percentage off when the promotion is a percentage.
     * Null when promo banners are off or no promotion applies.
     */
    fun getPromoConfig(product: Storefront.Product): PromoBannerConfig? {
        if (!promoBannerIsEnabled) return null
        val cartItem = CartRepository.products
            .firstOrNull { it.product.id == product.id && it.discountMessage != null } ?: return null
        // The discount is stored as "amount;message;type", e.g. "20.0;20% off;percentage".
        val discount = cartItem.customAttributes?.get("_discounts")?.split(";")
        // E.g. 20.0;20% off;percentage gives 20.0, while 5;Save 5;fixed_amount gives null because
        // its third part lacks percent; a missing or non-numeric first part also gives null.
        val percentage = discount?.getOrNull(0)?.toDoubleOrNull()
            ?.takeIf { discount.getOrNull(2)?.contains("percent", ignoreCase = true) == true }
        return PromoBannerConfig(
            text = cartItem.discountMessage,
            textColor = null,
            backgroundColor = BelvirexConfiguration.themeOptions?.discountBackground.asColor(),
            discountPercentage = percentage
        )
    }

    /**
     * A null or unparseable color string gives null instead of throwing.
     */
    private fun String?.asColor(): Int? = try {
        this?.let { Color.parseColor(it) }
    } catch (e: IllegalArgumentException) {
        null
    }
}
