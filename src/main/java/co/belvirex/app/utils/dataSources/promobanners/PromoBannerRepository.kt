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
                    line.customAttributes?.let { attributes.putAll(it) }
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
     * theme's discount background. Null when promo banners are off or no promotion applies.
     */
    fun getPromoConfig(product: Storefront.Product): PromoBannerConfig? {
        if (!promoBannerIsEnabled) return null
        val message = CartRepository.products
            .firstOrNull { it.product.id == product.id && it.discountMessage != null }
            ?.discountMessage ?: return null
        val themeOptions = BelvirexConfiguration.themeOptions
        return PromoBannerConfig(
            text = message,
            textColor = null,
            backgroundColor = themeOptions?.discountBackground.asColor()
        )
    }

    private fun String?.asColor(): Int? = try {
        this?.let { Color.parseColor(it) }
    } catch (e: IllegalArgumentException) {
        null
    }
}
