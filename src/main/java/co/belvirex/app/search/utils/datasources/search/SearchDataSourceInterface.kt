/*
 * Defines what a product search source must provide: an enabled flag, an autocomplete flag and a
 * paged search. The search returns Shopify products through callbacks and gives back a request
 * handle that may be null.
 */
package co.belvirex.app.search.utils.datasources.search

import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableRequest
import com.shopify.buy3.Storefront

interface SearchDataSourceInterface {
    //Can show autocomplete for the current search source.
    val isAutoCompleteAvailable: Boolean

    val isEnabled: Boolean

    /**
     * By default this returns null and calls neither callback.
     */
    fun searchProductsWithAutoComplete(
        searchTerm: String,
        nextPage: Boolean,
        success: (products: List<Storefront.Product>) -> Unit,
        error: ((Throwable) -> Unit)?
    ) : CancellableRequest? = null

    fun searchProducts(
        searchTerm: String,
        displaySoldOut: Boolean? = true,
        nextPage: Boolean,
        success: (products: List<Storefront.Product>) -> Unit,
        error: ((Throwable) -> Unit)?
    ): CancellableRequest?

}
