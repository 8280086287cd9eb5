/*
 * Abstract Algolia-backed filter data source that reads its facets and labels from the first
 * enabled Algolia integration, builds filter categories from a facet search, and pages through
 * product search results. For products, each Algolia hit id is converted and then resolved into
 * Storefront products through ShopifyProductsDataSource. The three private fields hold paging
 * state shared across calls: fetchCollectionProducts resets it, and handleFilteredProductsResponse
 * advances it. Subclasses can override the collection filter string, the requested facets, how
 * category values are built and how selected options are encoded.
 */
package co.belvirex.app.collection.utils.datasources.filter.algolia

import co.belvirex.app.collection.models.FilterQuery
import co.belvirex.app.collection.models.responses.AlgoliaProductsSearchResponse
import co.belvirex.app.collection.utils.datasources.filter.FilterDataSourceInterface
import co.belvirex.app.models.responses.AlgoliaFacetsResponse
import co.belvirex.app.models.settings.Filter
import co.belvirex.app.models.settings.FilterCategory
import co.belvirex.app.models.settings.integrations.algolia.AlgoliaIntegration
import co.belvirex.app.search.models.AlgoliaProductHit
import co.belvirex.app.search.utils.adapterpatterns.CancellableAlgoliaRequestAdapter
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableDummyRequestAdapter
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableQueryGraphCallAdapter
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableRequest
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.extensions.orFalse
import co.belvirex.app.utils.extensions.orZero
import co.belvirex.app.utils.extensions.searchAsync
import co.belvirex.app.utils.extensions.transformIfNotBlank
import co.belvirex.app.utils.extensions.shopify.getAlgoliaFacetFilter
import co.belvirex.app.utils.helpers.RawIdHelper
import co.belvirex.app.utils.helpers.algoliaclient.AlgoliaClientHelper
import co.belvirex.app.utils.strategyPatterns.CancellableRequestStrategy
import com.algolia.search.saas.Index
import com.algolia.search.saas.Query
import com.google.gson.Gson
import com.shopify.buy3.GraphError
import com.shopify.buy3.Storefront
import org.json.JSONArray

abstract class BaseAlgoliaFilterDataSource : FilterDataSourceInterface {

    /**
     * Compared with != (equals) on each product fetch, so a changed query restarts paging at page
     * 0.
     */
    private var previousFilterQuery: FilterQuery? = null
    private var lastPageResult: AlgoliaProductsSearchResponse? = null
    /**
     * Null until the first fetch, then 0 after a reset and the last response's page + 1 after each
     * response; it is passed as is into Query.page.
     */
    private var nextPageNumber: Int? = null

    /**
     * True while the last response's page is before its final page, e.g. page 1 of 3 pages gives 2
     * < 3. Before any response both values are 0, so 1 < 0 gives false.
     */
    override val canFetchMoreProducts: Boolean
        get() = lastPageResult?.page.orZero() + 1 < lastPageResult?.numberOfPages.orZero()

    protected val defaultFilterAmount = 10
    protected val tagsPrefix = "tags"

    /**
     * Asks the helper for a new index on every access; each fetch reads it once.
     */
    private val productSearchIndex: Index?
        get() = AlgoliaClientHelper.getNewProductSearchIndex()

    /**
     * Settings are parsed with a new Gson on every access; with no enabled integration this is
     * null and facets, labels and the name map come out empty.
     */
    protected open val integration: AlgoliaIntegration?
        get() = BelvirexConfiguration.app?.settings
            ?.getIntegrations(Gson())
            ?.firstOrNull { it is AlgoliaIntegration && it.enabled } as? AlgoliaIntegration

    override fun fetchFilterCategories(
        collection: Storefront.Collection,
        success: ((List<FilterCategory>) -> Unit)?,
        failure: (Throwable) -> Unit
    ): CancellableRequest {
        // With no index, failure is called at once and a dummy request is returned in place of a
        // search.
        return productSearchIndex?.let { index ->
            val query: Query = buildFilterCategoriesQuery(collection)
            return CancellableAlgoliaRequestAdapter(
                index.searchAsync(query, AlgoliaFacetsResponse::class.java, {
                    success?.invoke(getFilterCategories(it.facets))
                }, failure)
            )
        } ?: run {
            failure.invoke(Exception("Failed to fetch filter categories: Index cannot be null"))
            CancellableDummyRequestAdapter()
        }
    }

    override fun fetchCollectionProducts(
        filterQuery: FilterQuery,
        nextPage: Boolean,
        success: (List<Storefront.Product>) -> Unit,
        failure: (Throwable) -> Unit
    ): CancellableRequest {
        return productSearchIndex?.let { index ->
            if (filterQuery != previousFilterQuery || !nextPage) {
                nextPageNumber = 0
                previousFilterQuery = filterQuery
            }
            val query: Query = buildCollectionProductsQuery(filterQuery)
            // The strategy first holds the Algolia request and then swaps in the Shopify graph
            // call, so a cancel reaches whichever stage is running.
            return CancellableRequestStrategy().apply {
                cancellableRequest = CancellableAlgoliaRequestAdapter(
                    index.searchAsync(
                        query,
                        AlgoliaProductsSearchResponse::class.java,
                        { productResponse ->
                            val productIds: List<String> =
                                handleFilteredProductsResponse(productResponse)

                            this.cancellableRequest = CancellableQueryGraphCallAdapter(
                                ShopifyProductsDataSource.findProductsById(productIds, success) { error: GraphError ->
                                    failure.invoke(error)
                                }
                            )
                        },
                        failure
                    )
                )
            }
        } ?: run {
            failure.invoke(Exception("Failed to fetch collection products: Index cannot be null"))
            CancellableDummyRequestAdapter()
        }
    }

    /**
     * By default only in-stock products are matched and filterQuery is not consulted; subclasses
     * may use it.
     */
    protected open fun getCollectionFilters(filterQuery: FilterQuery? = null): String =
        "inventory_quantity > 0"

    private fun buildFilterCategoriesQuery(collection: Storefront.Collection): Query {
        return Query().apply {
            setFacets(*getFilterCategoriesQueryFacets().toTypedArray())
            // Wraps the collection filters in parentheses when the collection has a facet filter,
            // e.g. `(inventory_quantity > 0)`, otherwise leaves them unchanged.
            val collectionHandleFilter: String = collection.getAlgoliaFacetFilter()
            filters = getCollectionFilters()
                .transformIfNotBlank { "($it)".takeIf { collectionHandleFilter.isNotBlank() } ?: it }
                .toString()
            facetFilters = JSONArray().apply { put(collectionHandleFilter) }
        }
    }

    protected open fun getFilterCategoriesQueryFacets(): List<String> = facets

    private fun buildCollectionProductsQuery(filterQuery: FilterQuery): Query {
        return Query().apply {
            facetFilters = getFacetFilters(filterQuery)
            filters = getCollectionFilters(filterQuery)
            // Each page holds 12 hits; the page number comes from the paging state set before this
            // build.
            hitsPerPage = 12
            page = nextPageNumber
            // The collection handle is sent as the rule context, and it may be null.
            setRuleContexts(filterQuery.collection?.handle)
        }
    }

    protected open fun getFilterCategories(
        facetFilters: Map<String, Map<String, Any>>
    ): List<FilterCategory> {
        val filterCategories: MutableList<FilterCategory> = mutableListOf()
        // Categories come out in facet order, and any facet with no returned values is dropped.
        doForEachFilterCategoryAndFaceName { facetCategory, filterCategoryName ->
            val filters: List<Filter> =
                getFilterCategoryValues(facetCategory, facetFilters, filterCategoryName, filterCategories)
            if (filters.isNotEmpty()) {
                val filterCategory = FilterCategory(filterCategoryName, filters)
                filterCategories += filterCategory
            }
        }
        return filterCategories
    }

    protected open fun getFilterCategoryValues(
        facetCategory: String,
        facetFilters: Map<String, Map<String, Any>>,
        filterCategoryName: String,
        filterCategories: List<FilterCategory>
    ): List<Filter> {
        // Facet values are sorted alphabetically and the counts in the inner map are ignored; each
        // Filter is built from the value itself plus defaultFilterAmount.
        return facetFilters[facetCategory]?.keys.orEmpty().sorted().map { categoryName ->
            Filter(
                categoryName,
                null,
                categoryName,
                defaultFilterAmount
            )
        }
    }

    private fun getFacetFilters(filterQuery: FilterQuery): JSONArray {
        // The collection's facet filter, when present, is the first and ungrouped element.
        val facetFilters: MutableList<Any> = listOfNotNull<Any>(
            filterQuery.collection?.getAlgoliaFacetFilter()
        ).toMutableList()
        val filterCategoryNameToFacetMap = this.filterCategoryNameToFacetMap
        filterQuery.filterCategories.forEach { filterCategory ->
            val filterCategoryFacet = filterCategoryNameToFacetMap[filterCategory.title].orEmpty()
            // Categories whose facet starts with "tags" never add facet filters here.
            val isTagsFilterCategory: Boolean = filterCategoryFacet.startsWith(tagsPrefix).orFalse()
            if (filterCategory.filters.isNotEmpty() && !isTagsFilterCategory) {
                // Each category adds one nested array, which Algolia treats as OR within the array
                // and AND with the other elements. For example, Color with Red and Blue selected
                // adds ["color:Red","color:Blue"].
                facetFilters += (getSelectedFilterOptions(filterCategory, filterCategoryFacet))
            }
        }
        return JSONArray().apply { facetFilters.forEach(::put) }
    }

    protected open fun getSelectedFilterOptions(
        filterCategory: FilterCategory,
        facetName: String
    ): JSONArray {
        // Encodes each selected filter as "facet:title", the form Algolia facet filters expect.
        return filterCategory.filters.map { "$facetName:${it.title}" }.let(::JSONArray)
    }

    protected val facets: List<String>
        get() = integration?.filterOptions?.mapNotNull { it.key }.orEmpty()

    private val filterCategoryNames: List<String>
        get() = integration?.filterOptions?.mapNotNull { it.label }.orEmpty()

    /**
     * Rebuilt on every access, keyed by label; if two facets share a label, the later facet wins.
     */
    protected val filterCategoryNameToFacetMap: Map<String, String>
        get() = mutableMapOf<String, String>().apply {
            doForEachFilterCategoryAndFaceName { facetCategory, filterCategoryName ->
                put(filterCategoryName, facetCategory)
            }
        }

    /**
     * Pairs facets and labels by position after nulls are removed from each list. A facet with no
     * label at its index is skipped, and extra labels are ignored.
     */
    private fun doForEachFilterCategoryAndFaceName(
        action: (facetCategory: String, filterCategoryName: String) -> Unit
    ) {
        this.facets.forEachIndexed { index, facet ->
            val filterCategoryName: String? = this.filterCategoryNames.getOrNull(index)
            filterCategoryName?.let { action.invoke(facet, it) }
        }
    }

    /**
     * Hits without an id are dropped, and the rest are converted with RawIdHelper.toProductId. For
     * example, a response for page 0 sets nextPageNumber to 1.
     */
    internal fun handleFilteredProductsResponse(
        algoliaResponse: AlgoliaProductsSearchResponse
    ): List<String> {
        lastPageResult = algoliaResponse
        nextPageNumber = algoliaResponse.page.orZero() + 1
        return algoliaResponse.hits.orEmpty().mapNotNull { hit: AlgoliaProductHit ->
            hit.id?.let { RawIdHelper.toProductId(it) }
        }
    }
}
