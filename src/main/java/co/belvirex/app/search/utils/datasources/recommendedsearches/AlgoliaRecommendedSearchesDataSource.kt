/*
 * Supplies search suggestions from the Algolia popular-searches index named by the first enabled
 * Algolia integration. The index is resolved on first need and cached. Once found, it stays in use
 * for the object's lifetime, even if settings change. Both fetch methods build a query capped at
 * hitsPerPage results and run it asynchronously. They hand only the hits' query strings to success
 * and return the pending search wrapped as a CancellableRequest. There is no error callback.
 */
package co.belvirex.app.search.utils.datasources.recommendedsearches

import co.belvirex.app.models.settings.integrations.algolia.AlgoliaIntegration
import co.belvirex.app.search.models.responses.AlgoliaPopularSearchesResponse
import co.belvirex.app.search.utils.adapterpatterns.CancellableAlgoliaRequestAdapter
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableRequest
import co.belvirex.app.utils.extensions.isNotNull
import co.belvirex.app.utils.extensions.searchAsync
import co.belvirex.app.utils.helpers.algoliaclient.AlgoliaClientHelper

import com.algolia.search.saas.Index
import com.algolia.search.saas.Query
import com.google.gson.Gson

object AlgoliaRecommendedSearchesDataSource : RecommendedSearchesDataSourceInterface {

    /**
     * Caps the results for both popular and trending queries.
     */
    private const val hitsPerPage = 8
    /**
     * A failed lookup leaves this null, so resolution is retried on the next call.
     */
    private var popularSearchesIndex: Index? = null

    override fun isEnabled(): Boolean {
        // Checking enablement also resolves and caches the index.
        return getPopularSearchesIndex().isNotNull()
    }

    private fun getPopularSearchesIndex(): Index? {
        return popularSearchesIndex ?: getNewPopularSearchesIndex().also { popularSearchesIndex = it }
    }

    override fun fetchPopularSearches(searchTerm: String,
                                      success: (popularSearches: List<String>) -> Unit
    ): CancellableRequest {
        // The typed term becomes the query text, with click analytics on.
        return buildRequest(buildPopularSearchesQuery(searchTerm), success)
    }

    override fun fetchTrendingSearches(success: (popularSearches: List<String>) -> Unit
    ): CancellableRequest {
        return buildRequest(buildTrendingSearchesQuery(), success)
    }

    private fun getNewPopularSearchesIndex(): Index? {
        val algoliaIntegration: AlgoliaIntegration? =
            BelvirexConfiguration.app?.settings?.getIntegrations(Gson())
                ?.find { it is AlgoliaIntegration && it.enabled } as? AlgoliaIntegration
        // Without an integration or index name, the Algolia client is never asked for an index.
        val indexName = algoliaIntegration?.popularIndexName ?: return null

        return AlgoliaClientHelper.getClient()?.getIndex(indexName)
    }

    private fun buildPopularSearchesQuery(searchTerm: String): Query {
        return Query(searchTerm).apply {
            set("clickAnalytics", true)
            setHitsPerPage(AlgoliaRecommendedSearchesDataSource.hitsPerPage)
        }
    }

    private fun buildTrendingSearchesQuery(): Query {
        // An empty query with no text returns the top entries without click analytics.
        return Query().apply {
            set("clickAnalytics", false)
            setHitsPerPage(AlgoliaRecommendedSearchesDataSource.hitsPerPage)
        }
    }

    private fun buildRequest(query: Query,
                             success: (popularSearches: List<String>) -> Unit
    ): CancellableRequest {
        // If no index resolves, the adapter wraps null and success is never called.
        return CancellableAlgoliaRequestAdapter(getPopularSearchesIndex()?.searchAsync(query,
            AlgoliaPopularSearchesResponse::class.java,
            {
                // Hits without a query are dropped, so 8 hits with 2 null queries give 6 strings.
                val hits = it.hits.mapNotNull { it.query }
                success.invoke(hits)
            }
        ))
    }
}
