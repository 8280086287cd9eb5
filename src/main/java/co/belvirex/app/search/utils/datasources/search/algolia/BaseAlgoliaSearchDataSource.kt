/*
 * Runs a product search in two stages: first an Algolia index query, then a Shopify lookup of the
 * products whose ids the hits carry. Subclasses build the query through buildQuery, which reads or
 * clears the shared latestPageResults, and each successful Algolia response overwrites it. The
 * returned request wrapper is switched to the Shopify call when hits arrive, so cancelling it
 * targets whichever stage is running. The index and integration come from app configuration, and
 * searchIndex is null when either is missing.
 */
package co.belvirex.app.search.utils.datasources.search.algolia

import co.belvirex.app.models.settings.integrations.algolia.AlgoliaIntegration
import co.belvirex.app.search.models.responses.AlgoliaSearchResults
import co.belvirex.app.search.utils.adapterpatterns.CancellableAlgoliaRequestAdapter
import co.belvirex.app.search.utils.datasources.search.SearchDataSourceInterface
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableQueryGraphCallAdapter
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableRequest
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.extensions.getAsFullProductId
import co.belvirex.app.utils.extensions.orFalse
import co.belvirex.app.utils.extensions.searchAsync
import co.belvirex.app.utils.helpers.algoliaclient.AlgoliaClientHelper
import co.belvirex.app.utils.strategyPatterns.CancellableRequestStrategy
import com.algolia.search.saas.Index
import com.algolia.search.saas.Query
import com.google.gson.Gson
import com.shopify.buy3.Storefront

abstract class BaseAlgoliaSearchDataSource : SearchDataSourceInterface {

    protected var latestPageResults: AlgoliaSearchResults? = null

    /**
     * Resolved once on first use, so if the client or the configured index name is absent it stays
     * null for the life of the object.
     */
    private val searchIndex: Index? by lazy {
        AlgoliaClientHelper.getClient()?.getIndex(getIntegration()?.generalSearchIndexName ?: return@lazy null)
    }

    protected val hitsPerPage = 8

    override val isEnabled get() = getIntegration()?.enabled.orFalse()

    override val isAutoCompleteAvailable = false

    /**
     * Picks the first integration that is an Algolia one and enabled, and returns null when
     * settings or such an entry are absent.
     */
    private fun getIntegration(): AlgoliaIntegration? {
        return BelvirexConfiguration.app?.settings?.getIntegrations(Gson())?.find {
            it is AlgoliaIntegration && it.enabled
        } as? AlgoliaIntegration
    }

    override fun searchProducts(
        searchTerm: String,
        displaySoldOut: Boolean?,
        nextPage: Boolean,
        success: (List<Storefront.Product>) -> Unit,
        error: ((Throwable) -> Unit)?
    ): CancellableRequest {

        val query = buildQuery(searchTerm, nextPage)

        // Starts as the Algolia request and is switched to the Shopify product lookup once hits arrive
        var mutableCancellableRequest: CancellableRequestStrategy? = null
        mutableCancellableRequest = CancellableRequestStrategy(
            CancellableAlgoliaRequestAdapter(
                searchIndex?.searchAsync(query, AlgoliaSearchResults::class.java, {
                    latestPageResults = it

                    // Hits without an id are dropped, and a response with no hits list gives an
                    // empty id list.
                    val ids = it.hits?.mapNotNull { hit ->
                        hit.id?.getAsFullProductId()
                    } ?: emptyList()

                    // Replaces the wrapped request so that cancel then stops the Shopify lookup.
                    mutableCancellableRequest?.cancellableRequest = CancellableQueryGraphCallAdapter(ShopifyProductsDataSource.findProductsById(
                        ids,
                        { products -> success(products) },
                        { error?.invoke(it) }
                    ))
                }, error)
            )
        )
        return mutableCancellableRequest
    }

    abstract fun buildQuery(searchTerm: String, nextPage: Boolean): Query
}
