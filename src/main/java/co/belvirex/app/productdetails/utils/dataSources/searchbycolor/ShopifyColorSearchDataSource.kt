/*
 * Runs the color search query against the Shopify Storefront through ShopifyHelper.observableCall
 * and unwraps the response's products into a plain list for the success callback. Failures reach
 * the caller only when an error callback was given.
 */
package co.belvirex.app.productdetails.utils.dataSources.searchbycolor

import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.dataSources.shopify.products.ProductQueries
import co.belvirex.app.utils.extensions.shopify.products

import com.shopify.buy3.QueryGraphCall
import com.shopify.buy3.Storefront

object ShopifyColorSearchDataSource : ShopifyColorSearchDataSourceInterface {
    
    override fun searchColors(
        query: String,
        productLimit: Int,
        success: (List<Storefront.Product>) -> Unit,
        error: ((Throwable) -> Unit)?
    ): QueryGraphCall {
        return ShopifyHelper.observableCall(
            ProductQueries.searchColorsQuery(query, productLimit),
            { data ->
                success(data.products.products)
            },
            {
                error?.invoke(it)
            }
        )
    }
}
