package co.belvirex.app.utils.pokos

import com.shopify.buy3.Storefront
import java.io.Serializable

/** Serializable, so it can travel as an intent extra. */
data class ProductWithVariantId(val product: Storefront.Product, val variantId: String) : Serializable
