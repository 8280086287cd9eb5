/*
 * Contract for finding a product's color variants; the nullable QueryGraphCall lets
 * implementations return null when no query is sent.
 */
package co.belvirex.app.productdetails.utils.repositories.shopifycolorsearch

import com.shopify.buy3.QueryGraphCall
import com.shopify.buy3.Storefront

interface ShopifyColorSearchRepositoryInterface {
    fun isEnabled(): Boolean

    fun searchColorsByProductTitle(
        product: Storefront.Product,
        styleCode: String,
        success: (List<Storefront.Product>) -> Unit,
        error: ((Throwable) -> Unit)? = null
    ): QueryGraphCall?
}
