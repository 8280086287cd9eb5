package co.belvirex.app.productdetails.utils.dataSources.searchbycolor

import com.shopify.buy3.QueryGraphCall
import com.shopify.buy3.Storefront

/**
 * Contract for a color search: takes a query and product limit, reports matching products, returns
 * the query call.
 */
interface ShopifyColorSearchDataSourceInterface {
    fun searchColors(
        query: String,
        productLimit: Int,
        success: (List<Storefront.Product>) -> Unit,
        error: ((Throwable) -> Unit)? = null
    ): QueryGraphCall
}
