/*
 * Pairs a product with a variant id in a ProductWithVariantId, as a singleton function object that
 * can be passed wherever such a combiner is expected.
 */
package co.belvirex.app.productdetails.modules.details

import co.belvirex.app.utils.pokos.ProductWithVariantId
import com.shopify.buy3.Storefront

/**
 * Just returns a new ProductWithVariantId.
 *
 **/
internal object ProductWithVariantIdCombiner : (Storefront.Product, String) -> ProductWithVariantId {

    override fun invoke(productValue: Storefront.Product, variantId: String): ProductWithVariantId {
        return ProductWithVariantId(productValue, variantId)
    }
}
