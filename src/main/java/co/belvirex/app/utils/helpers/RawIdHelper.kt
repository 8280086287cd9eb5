/*
 * Converts between encoded Shopify GraphQL ids and their bare trailing ids. The rawId overloads
 * decode an id and strip its type prefix. The to*Id functions put the prefix in front of a bare id
 * and encode the result with asBase64.
 */
package co.belvirex.app.utils.helpers

import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.utils.extensions.asBase64
import co.belvirex.app.utils.extensions.fromBase64

import com.shopify.buy3.Storefront
import com.shopify.graphql.support.ID

/** Extracts raw ids from and builds base64 encoded Shopify GraphQL ids. */
object RawIdHelper : RawIdHelperInterface {

    override fun rawId(product: Storefront.Product): String = rawId(product.id, "gid://shopify/Product/")

    override fun rawId(productVariant: Storefront.ProductVariant): String =
        rawId(productVariant.id, "gid://shopify/ProductVariant/")

    override fun rawId(customer: Storefront.Customer): String = rawId(customer.id, "gid://shopify/Customer/")

    override fun rawId(collection: Storefront.Collection): String =
        rawId(collection.id, "gid://shopify/Collection/")

    override fun rawId(checkout: Storefront.Checkout): String =
        rawId(checkout.id, "gid://shopify/Checkout/")
            .split("?")
            .first()

    override fun rawId(checkout: Checkout): String =
        rawId(checkout.id, "gid://shopify/Checkout/")
            .split("?")
            .first()

    /**
     * Takes an already encoded id, unlike toCollectionId, which takes a bare one.
     */
    override fun toRawCollectionId(id: String): String {
        return rawId(id, "gid://shopify/Collection/")
    }

    override fun toVariantId(id: Long): String {
        return "gid://shopify/ProductVariant/$id".asBase64()
    }

    override fun toVariantId(id: String): String {
        return "gid://shopify/ProductVariant/$id".asBase64()
    }

    override fun toProductId(id: String): String {
        return "gid://shopify/Product/$id".asBase64()
    }

    override fun toCollectionId(id: String): String {
        return "gid://shopify/Collection/$id".asBase64()
    }

    //region private
    private fun rawId(id: ID, prefix: String): String {
        return rawId(id.toString(), prefix)
    }

    private fun rawId(id: String, prefix: String): String {
        return id.fromBase64.replace(prefix, "")
    }
    //endregion
}
