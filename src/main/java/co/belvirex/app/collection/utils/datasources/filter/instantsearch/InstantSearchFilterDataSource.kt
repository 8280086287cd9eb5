/*
 * Fetches filter categories and filtered product pages from the InstantSearch service, then
 * resolves the returned product ids to Shopify products. Every call first needs a cache key from
 * the service's initial-info call, which this object keeps for the rest of the process. Paging
 * state (last query, next page, total pages) is shared across calls, so a new query or a
 * first-page request resets it. Each public method returns one CancellableRequestStrategy whose
 * inner request is replaced as the chain moves from one step to the next.
 */
package co.belvirex.app.collection.utils.datasources.filter.instantsearch

import co.belvirex.app.collection.models.FilterQuery
import co.belvirex.app.collection.utils.datasources.filter.FilterDataSourceInterface
import co.belvirex.app.collection.utils.services.InstantSearchService
import co.belvirex.app.models.settings.Filter
import co.belvirex.app.models.settings.FilterCategory
import co.belvirex.app.models.settings.integrations.Integration
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableCallAdapter
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableQueryGraphCallAdapter
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableRequest
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.enums.IntegrationsValues
import co.belvirex.app.utils.helpers.RawIdHelper
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.app.utils.helpers.runService
import co.belvirex.app.utils.strategyPatterns.CancellableRequestStrategy
import com.google.gson.Gson
import com.shopify.buy3.Storefront

/**
 * Filters from the InstantSearch service: facets per collection, then pages of product ids that
 * are loaded from Shopify. The integration key is the service's UUID.
 */
object InstantSearchFilterDataSource : FilterDataSourceInterface {

    /**
     * Page size sent to the service and used to turn totalResults into a page count.
     */
    private const val productsPerPage = 12
    private const val apiType = "json"

    /**
     * Fetched once by withCacheKey and then reused; a null key from the service is stored but not
     * reused, so the next call fetches it again.
     */
    private var cacheKey: Int? = null
    private var previousFilterQuery: FilterQuery? = null
    /**
     * One-based page to ask for next; raised only after a page arrives.
     */
    private var nextPageNumber = 1
    private var totalPages = 0

    /**
     * False before any page has loaded and right after a reset, because totalPages is 0 then.
     */
    override val canFetchMoreProducts: Boolean
        get() = nextPageNumber <= totalPages

    private val integration: Integration?
        get() = IntegrationsValues.getIntegration(IntegrationsValues.INSTANT_SEARCH)

    /**
     * Needs the enabled flag and a non-blank key, since every service call sends that key.
     */
    override fun isEnabled(): Boolean = integration?.enabled == true && !integration?.key.isNullOrBlank()

    /**
     * Built from the integration's URL each time it is read.
     */
    private val service: InstantSearchService
        get() = RetrofitHelper.createClient(IntegrationsValues.INSTANT_SEARCH.url).create(InstantSearchService::class.java)

    override fun fetchFilterCategories(
        collection: Storefront.Collection,
        success: ((List<FilterCategory>) -> Unit)?,
        failure: (Throwable) -> Unit
    ): CancellableRequest {
        // Returned at once; its inner request is first the key call if one is needed, then the
        // facet call.
        val request = CancellableRequestStrategy()
        withCacheKey(request, failure) { key ->
            val call = service.getFilterCategories(1, null, integration?.key, RawIdHelper.rawId(collection), collection.handle, key)
            request.cancellableRequest = CancellableCallAdapter(call)
            call.runService({ response ->
                success?.invoke(response.facets.orEmpty().mapNotNull { facet ->
                    val name = facet.name ?: return@mapNotNull null
                    val filters = facet.values.orEmpty().mapNotNull { value ->
                        value.value?.let { Filter(it, null, it, value.count ?: 0) }
                    }
                    // A category whose values all lacked text is left out.
                    FilterCategory(name, filters).takeIf { filters.isNotEmpty() }
                })
            }, failure)
        }
        return request
    }

    override fun fetchCollectionProducts(
        filterQuery: FilterQuery,
        fetchNextPage: Boolean,
        success: (List<Storefront.Product>) -> Unit,
        failure: (Throwable) -> Unit
    ): CancellableRequest {
        // Paging starts over for a different query or when the caller asks for the first page;
        // FilterQuery is a data class, so this compares the collection and the categories.
        if (filterQuery != previousFilterQuery || !fetchNextPage) {
            previousFilterQuery = filterQuery
            nextPageNumber = 1
            totalPages = 0
        }
        val request = CancellableRequestStrategy()
        withCacheKey(request, failure) { key ->
            val call = service.getFilteredProductsIds(
                1,
                null,
                integration?.key,
                filterQuery.collection?.let { RawIdHelper.rawId(it) },
                nextPageNumber,
                buildNarrow(filterQuery),
                productsPerPage,
                key
            )
            request.cancellableRequest = CancellableCallAdapter(call)
            call.runService({ response ->
                val total = response.totalResults ?: 0
                // Ceiling division: 25 results give (25 + 11) / 12 = 3 pages and 0 results give 0.
                // After page 3 nextPageNumber is 4, so canFetchMoreProducts turns false.
                totalPages = (total + productsPerPage - 1) / productsPerPage
                // Raised only on success, so a failed page is asked for again on the next call.
                nextPageNumber++
                val ids = response.items.orEmpty().mapNotNull { item -> item.id?.let { RawIdHelper.toProductId(it) } }
                // From here the Shopify lookup is the request the strategy holds, so cancelling
                // now stops the product load.
                request.cancellableRequest = CancellableQueryGraphCallAdapter(
                    ShopifyProductsDataSource.findProductsById(ids, success) { failure(it) }
                )
            }, failure)
        }
        return request
    }

    /** Selected filters as InstantSearch's narrow parameter: [["facet","value"], ...]. */
    private fun buildNarrow(filterQuery: FilterQuery): String? {
        // Each selected filter gives a [category title, filter title] pair; Color with Red and
        // Blue gives [["Color","Red"],["Color","Blue"]].
        val pairs = filterQuery.filterCategories.flatMap { category ->
            category.filters.map { listOf(category.title, it.title) }
        }
        // Null rather than "[]" when nothing is selected.
        return if (pairs.isEmpty()) null else Gson().toJson(pairs)
    }

    /**
     * Runs action with the stored key, or fetches the key first; if that fetch fails, action never
     * runs and failure gets the error.
     */
    private fun withCacheKey(request: CancellableRequestStrategy, failure: (Throwable) -> Unit, action: (Int?) -> Unit) {
        // Returning here skips the initial-info call once a key is known, and action then runs
        // before the caller gets the request back.
        cacheKey?.let { return action(it) }
        val call = service.getInitialInfo(BelvirexConfiguration.app?.shopifyStore, null, integration?.key, apiType)
        request.cancellableRequest = CancellableCallAdapter(call)
        call.runService({ response ->
            cacheKey = response.cacheKey
            action(cacheKey)
        }, failure)
    }
}
