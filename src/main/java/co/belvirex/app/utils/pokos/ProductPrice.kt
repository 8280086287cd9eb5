/*
 * A product, its optional chosen variant and the promo config used to price it.
 */
package co.belvirex.app.utils.pokos

import co.belvirex.app.models.promobanner.PromoBannerConfig
import com.shopify.buy3.Storefront

data class ProductPrice(val product: Storefront.Product, val variant: Storefront.ProductVariant?, val promoBannerConfig: PromoBannerConfig?)
