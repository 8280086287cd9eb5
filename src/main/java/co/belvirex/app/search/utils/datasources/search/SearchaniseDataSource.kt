/*
 * Searches products through the Searchanise integration in two steps: a Retrofit call returns hits
 * with product ids, and those ids are then loaded as full Shopify products. The integration key
 * and the enabled flag come from IntegrationsValues. Paging state lives in the singleton's
 * pageNum, so every caller shares one offset. The returned strategy first wraps the Searchanise
 * call; when the response arrives, its cancellableRequest is replaced with the Shopify lookup.
 */
package co.belvirex.app.search.utils.datasources.search

import co.belvirex.app.models.searchanise.SearchaniseSearchResponse
import co.belvirex.app.models.settings.integrations.Integration
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableCallAdapter
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableQueryGraphCallAdapter
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableRequest
import co.belvirex.app.utils.apiservices.SearchaniseService
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.enums.IntegrationsValues
import co.belvirex.app.utils.extensions.getAsFullProductId
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.app.utils.helpers.runService
import co.belvirex.app.utils.strategyPatterns.CancellableRequestStrategy
import com.shopify.buy3.Storefront

object SearchaniseDataSource : SearchDataSourceInterface {

    override val isAutoCompleteAvailable = false

    override val isEnabled: Boolean
        get() = getIntegration()?.enabled == true

    private fun getIntegration(): Integration? {
        return IntegrationsValues.getIntegration(IntegrationsValues.SEARCHANISE)
    }

    /**
     * Zero-based page counter that getSearchStartIndex advances. It goes back to zero only when
     * nextPage is false, not when the search term changes.
     */
    private var pageNum = 0
    private const val pageSize = 10

    override fun searchProducts(
        searchTerm: String,
        displaySoldOut: Boolean?,
        nextPage: Boolean,
        success: (products: List<Storefront.Product>) -> Unit,
        error: ((Throwable) -> Unit)?
    ): CancellableRequest? {
        val privateKey = getIntegration()?.key
        val searchaniseUrl = IntegrationsValues.SEARCHANISE.url

        // If the key or the URL is missing, the failure goes to error and the method returns no
        // request, so the caller has nothing to cancel.
        if (privateKey.isNullOrBlank() || searchaniseUrl.isBlank()) {
            error?.invoke(Exception("Failed to search products"))
            return null
        }

        val startIndex = getSearchStartIndex(nextPage)

        val call = RetrofitHelper
            .createClient(searchaniseUrl)
            .create(SearchaniseService::class.java)
            .searchProducts(
                privateKey,
                searchTerm,
                startIndex,
                pageSize.toString()
            )

        // Declared before runService so the success lambda can capture it and attach the Shopify
        // request to it.
        var requestStrategy: CancellableRequestStrategy? = null
        runService(
            call,
            { response ->
                requestStrategy?.cancellableRequest =
                    fetchProductsById(response, success, error)
            },
            error
        )
        requestStrategy = CancellableRequestStrategy(CancellableCallAdapter(call))
        return requestStrategy
    }

    private fun getSearchStartIndex(becauseOfPaging: Boolean): String {
        // Example with a page size of 10: after a fresh search, two nextPage calls give pageNum 2
        // and start index "20". A search without paging resets the index to "0".
        pageNum = if (becauseOfPaging) pageNum + 1 else 0
        return (pageNum * pageSize).toString()
    }

    internal fun fetchProductsById(
        searchResponse: SearchaniseSearchResponse,
        success: (products: List<Storefront.Product>) -> Unit,
        error: ((Throwable) -> Unit)?
    ): CancellableRequest {
        val productIds = searchResponse.getProductIds()
        val shopifyCall = ShopifyProductsDataSource.findProductsById(
            ids = productIds,
            success = success,
            failure = { error?.invoke(it) }
        )
        return CancellableQueryGraphCallAdapter(shopifyCall)
    }

    /**
     * Hits without a productId are dropped, and the rest are turned into full Shopify product ids.
     */
    private fun SearchaniseSearchResponse.getProductIds(): List<String> {
        return items.mapNotNull { hit ->
            hit.productId?.getAsFullProductId()
        }
    }
}
