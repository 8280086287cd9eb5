package co.belvirex.app.collection.utils.datasources.sort

import co.belvirex.app.collection.models.responses.AlgoliaProductsSearchResponse
import co.belvirex.app.collection.models.sort.AlgoliaSortOption
import co.belvirex.app.models.settings.integrations.algolia.AlgoliaIntegration
import co.belvirex.app.search.models.sort.BaseSortOption
import co.belvirex.app.search.utils.adapterpatterns.CancellableAlgoliaRequestAdapter
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableQueryGraphCallAdapter
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableRequest
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.extensions.orFalse
import co.belvirex.app.utils.extensions.orZero
import co.belvirex.app.utils.extensions.searchAsync
import co.belvirex.app.utils.extensions.shopify.getAlgoliaFacetFilter
import co.belvirex.app.utils.helpers.RawIdHelper
import co.belvirex.app.utils.helpers.safeLet
import co.belvirex.app.utils.helpers.algoliaclient.AlgoliaClientHelper
import co.belvirex.app.utils.repositories.algoliainitializer.AlgoliaInitializerRepository
import co.belvirex.app.utils.strategyPatterns.CancellableRequestStrategy
import com.algolia.search.saas.Index
import com.algolia.search.saas.Query
import com.google.gson.Gson
import com.shopify.buy3.Storefront
import org.json.JSONArray

/**
 * Algolia search datasource is capable of retrieving products to be used in multiple collection screens.
 *
 * Products are searched in the index mapped to the selected sort option.
 * If the sort option has no mapped index, the fallback product search index is used instead.
 */
object AlgoliaSortDataSource: SortDataSourceInterface {

    /**
     * Next page to be requested
     */
    private var nextPageNumber: Int = 0

    /**
     * Whether last page has already been reached
     */
    private var hasReachedLastPage = false

    /**
     * Map containing an algolia index relation with each of the sort option names coming from settings
     */
    private var sortIndexesMap: Map<String,Index> = mapOf()

    /**
     * In case it was not able to get an index for any sort option we need something to fall back to.
     */
    private var fallbackSearchIndex: Index? = null


    /*
     * SortDataSourceInterface
     */

    override val isEnabled: Boolean
        get() = getIntegration()?.enabled.orFalse() && !getIntegration()?.sortOptions.isNullOrEmpty() && AlgoliaInitializerRepository.isEnabledForSortAndFilter()

    /**
     * Stays true until a response shows the last page was passed.
     */
    override val canFetchMoreProducts: Boolean
        get() = !hasReachedLastPage

    /**
     * Options are listed only for sort entries whose index was resolved in init.
     */
    override fun getSortOptions(): List<BaseSortOption> {
        return sortIndexesMap.keys.map {
            AlgoliaSortOption(it)
        }
    }

    /**
     * Must run before fetching, otherwise the index map is empty and no fallback index exists.
     */
    override fun init() {

        // Entries lacking a key or label, or whose index the client cannot create, are dropped;
        // with duplicate labels the last entry wins in toMap.
        sortIndexesMap = (getIntegration()?.sortOptions?.mapNotNull { facet ->
            safeLet(
                facet.key,
                facet.label,
                block = { indexName, sortName ->
                    val index = AlgoliaClientHelper.client?.getIndex(indexName)
                    return@safeLet if(index != null) {
                        sortName to index
                    } else {
                        null
                    }
                }
            )
        } ?: listOf()).toMap()

        // Used when the sort option is null or has no mapped index.
        fallbackSearchIndex = AlgoliaClientHelper.getNewProductSearchIndex()

        // A rebuilt index map starts paging again from the first page.
        resetSearch()
    }

    override fun fetchSortedProducts(
        collection: Storefront.Collection,
        fetchNextPage: Boolean,
        sortOption: BaseSortOption?,
        success: (products: List<Storefront.Product>) -> Unit,
        failure: (error: Throwable) -> Unit,
    ): CancellableRequest? {

        // A null sort option looks up a null key, which goes straight to the fallback index.
        val sortIndex = sortIndexesMap[sortOption?.sortName] ?: fallbackSearchIndex

        return if (sortIndex != null) {
            val page = if (fetchNextPage) {
                nextPageNumber
            } else {
                // A fresh fetch restarts at page 0, so later next-page calls continue from this
                // query.
                nextPageNumber = 0
                0
            }

            // Pages hold 12 hits, and each hit's product is then loaded from Shopify.
            val query = Query()
                .setHitsPerPage(12)
                .setPage(page)
                .apply {

                    // Restrict the results to the collection
                    val jsonFacetGroup = JSONArray()
                    // Only one facet filter is set, the one that restricts hits to this
                    // collection.
                    jsonFacetGroup.put(collection.getAlgoliaFacetFilter())

                    setFacetFilters(jsonFacetGroup)

                    // The collection handle is used as the rule context.
                    setRuleContexts(collection.handle)
                }

            // The returned strategy first cancels the Algolia call, then the Shopify call once the
            // response replaces it.
            CancellableRequestStrategy().also { cancellableRequestStrategy ->

                val sendQueryRequest = sortIndex.searchAsync(
                    query = query,
                    classType = AlgoliaProductsSearchResponse::class.java,
                    success = { algoliaResponse ->

                        cancellableRequestStrategy.cancellableRequest = handleAlgoliaResponseAndFetchProducts(
                            algoliaResponse = algoliaResponse,
                            success = success,
                            failure = failure
                        )
                    },
                    failure = failure
                )

                // Drives the cancellation to the correct cancellableRequest instance.
                cancellableRequestStrategy.cancellableRequest = CancellableAlgoliaRequestAdapter(sendQueryRequest)
            }

        } else {
            // Reports the failure through the callback and returns no request, so callers must
            // handle null.
            failure.invoke(Exception("Failed to fetch sorted products: index cannot be null"))
            null
        }
    }

    override fun resetSearch() {
        nextPageNumber = 0
        hasReachedLastPage = false
    }


    /**
     * Updates the pagination state and fetches the products of the response hits from Shopify.
     */
    private fun handleAlgoliaResponseAndFetchProducts(algoliaResponse: AlgoliaProductsSearchResponse, success: (products: List<Storefront.Product>) -> Unit, failure: (error: Throwable) -> Unit): CancellableRequest {

        // Flags to be able to paginate next
        hasReachedLastPage = algoliaResponse.page.orZero() >= algoliaResponse.numberOfPages.orZero() - 1
        // Algolia pages are zero-based, so after page 0 the next request asks for page 1; missing
        // values count as 0.
        nextPageNumber = algoliaResponse.page.orZero() + 1

        // Require full product data from Shopify
        val productIds = algoliaResponse.hits?.mapNotNull {
            // Hits without an id are skipped, so a page may load fewer than 12 products.
            it.id?.let { objectID ->
                RawIdHelper.toProductId(objectID)
            }
        }.orEmpty()

        return CancellableQueryGraphCallAdapter(
            ShopifyProductsDataSource.findProductsById(
                ids = productIds,
                success = success,
                failure = failure
            )
        )
    }

    private fun getIntegration(): AlgoliaIntegration? {
        // Only an enabled Algolia integration counts; when there are several, the first one is
        // used.
        return BelvirexConfiguration.app?.settings?.getIntegrations(Gson())?.find {
            it is AlgoliaIntegration && it.enabled
        } as? AlgoliaIntegration
    }
}
