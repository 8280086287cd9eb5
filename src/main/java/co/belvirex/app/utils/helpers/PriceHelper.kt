/*
 * Works out the prices shown for a Shopify product or one of its variants. getItemPrice takes the
 * compare-at price as the original. It uses the promo-banner price when that is below the
 * product's compare-at price, and otherwise the plain price. It bundles these with the product's
 * promo config and clearance flag into an ItemPrice.
 */
package co.belvirex.app.utils.helpers

import co.belvirex.app.utils.dataSources.promobanners.PromoBannerRepository
import co.belvirex.app.utils.extensions.isGreaterThan
import co.belvirex.app.utils.extensions.shopify.compareAtPrice
import co.belvirex.app.utils.extensions.shopify.price
import co.belvirex.app.utils.extensions.shopify.showClearanceTag
import co.belvirex.app.utils.pokos.ItemPrice

import com.shopify.buy3.Storefront.Product
import com.shopify.buy3.Storefront.ProductVariant

import java.math.BigDecimal

object PriceHelper {
    fun getItemPrice(variant: ProductVariant?, product: Product): ItemPrice {
        val originalPrice = getOriginalPrice(variant, product)
        // Example: compare-at 50, price 40, promo price 30; 50 is greater than 30, so the price is
        // 30 against 50, while a null promo price or one not below 50 leaves 40.
        var currentPrice = if(hasAppliedPromoBannerDiscount(variant, product))
            getPromoBannerCurrentPrice(variant, product)
        else
            getCurrentPrice(variant, product)

        // A missing price becomes zero, so ItemPrice always receives a number.
        if (currentPrice == null) {
            currentPrice = BigDecimal.ZERO
        }

        return ItemPrice(
            price = currentPrice ?: BigDecimal.ZERO,
            compareAt = originalPrice,
            promoConfig = PromoBannerRepository.getPromoConfig(product),
            showClearanceTag = product.showClearanceTag
        )
    }

    private fun hasAppliedPromoBannerDiscount(variant: ProductVariant?, product: Product): Boolean {
        val promoBannerPrice = getPromoBannerCurrentPrice(variant, product)
        // Compares with the product's compare-at price even when a variant was given.
        return (promoBannerPrice != null) && (product.compareAtPrice.isGreaterThan(promoBannerPrice))
    }

    private fun getPromoBannerCurrentPrice(variant: ProductVariant?, product: Product): BigDecimal? {
        return PromoBannerHelper.getPromoBannerPrice(getCurrentPrice(variant, product), PromoBannerRepository.getPromoConfig(product))
    }

    private fun getOriginalPrice(variant: ProductVariant?, product: Product): BigDecimal? {
        // The variant's value wins; the product's is used only when the variant or its value is
        // null.
        return variant?.compareAtPrice ?: product.compareAtPrice
    }

    private fun getCurrentPrice(variant: ProductVariant?, product: Product): BigDecimal? {
        return variant?.price ?: product.price
    }
}
