/*
 * Contract for id conversion both ways. The rawId methods take Storefront entities or the app's
 * Checkout and give the numeric id. The to… methods build typed ids from raw ones, and variants
 * can be built from either a string or a long.
 */
package co.belvirex.app.utils.helpers

import co.belvirex.app.models.checkout.Checkout
import com.shopify.buy3.Storefront

/** Converts between Shopify's base64 GraphQL ids and raw numeric ids. */
interface RawIdHelperInterface {
    fun rawId(product: Storefront.Product): String
    fun rawId(productVariant: Storefront.ProductVariant): String
    fun rawId(customer: Storefront.Customer): String
    fun rawId(collection: Storefront.Collection): String
    fun rawId(checkout: Storefront.Checkout): String
    fun rawId(checkout: Checkout): String
    fun toRawCollectionId(id: String): String
    fun toVariantId(id: Long): String
    fun toVariantId(id: String): String
    fun toProductId(id: String): String
    fun toCollectionId(id: String): String
}
