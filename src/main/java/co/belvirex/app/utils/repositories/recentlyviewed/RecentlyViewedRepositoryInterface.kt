/*
 * Contract for the recently viewed list: saveItem records an opened product, and getItems answers
 * the list through either success or error.
 */
package co.belvirex.app.utils.repositories.recentlyviewed

import co.belvirex.app.utils.pokos.ProductWithVariantId

import com.shopify.buy3.Storefront

/**
 * Products the signed-in user opened lately, newest first.
 */
interface RecentlyViewedRepositoryInterface {

    fun saveItem(product: Storefront.Product)

    fun getItems(success: (List<ProductWithVariantId>) -> Unit, error: (Throwable) -> Unit)
}
