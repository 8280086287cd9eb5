package co.belvirex.app.collection.utils.datasources.filter.shopify

import co.belvirex.app.collection.models.FilterQuery
import co.belvirex.app.collection.utils.datasources.filter.FilterDataSourceInterface
import co.belvirex.app.models.settings.FilterCategory
import co.belvirex.app.search.utils.datasources.search.ShopifySearchDataSource
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableDummyRequestAdapter
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableRequest
import com.shopify.buy3.Storefront

/**
 * Builds a Shopify search query from an optional title tag group and the selected filter tags, and
 * delegates paging to ShopifySearchDataSource.
 */
abstract class BaseShopifyFilterDataSource: FilterDataSourceInterface {

    abstract fun buildTitleTag(filterQuery: FilterQuery): String?

    override val canFetchMoreProducts
        get() = ShopifySearchDataSource.canFetchMoreResults

    override fun fetchFilterCategories(
        collection: Storefront.Collection,
        success: ((filterCategories: List<FilterCategory>) -> Unit)?,
        failure: (error: Throwable) -> Unit,
    ): CancellableRequest {
        // The filter categories always come from the settings.
        success?.invoke(BelvirexConfiguration.settings?.filterCategories ?: listOf())
        // Settings are delivered synchronously, so there is nothing in flight to cancel.
        return CancellableDummyRequestAdapter()
    }

    override fun fetchCollectionProducts(
        filterQuery: FilterQuery,
        nextPage: Boolean,
        success: (products: List<Storefront.Product>) -> Unit,
        failure: (error: Throwable) -> Unit
    ): CancellableRequest {
        // The whole filter state is encoded in one search term, so Shopify search handles both
        // filtering and paging.
        val finalSearchTerm = buildFinalSearchTerm(filterQuery = filterQuery)

        return ShopifySearchDataSource.searchProducts(
            searchTerm = finalSearchTerm,
            nextPage = nextPage,
            success = success,
            error = failure,
        ) ?: CancellableDummyRequestAdapter()
    }


    private fun buildFinalSearchTerm(filterQuery: FilterQuery): String {
        val groupsToBeJoined = mutableListOf<String>()

        val collectionGroup = buildTitleTag(filterQuery)
        if (collectionGroup != null) {
            groupsToBeJoined.add(collectionGroup)
        }

        // Filters from every category are flattened into one OR group, so a product matching any
        // selected tag is returned, e.g. tags a and b give "(tag:a OR tag:b)".
        val selectedFilters = filterQuery.filterCategories.map { filterCategories ->
            filterCategories.filters
        }.flatten()
        val filtersGroup = selectedFilters.joinToString(" OR ", prefix = "(", postfix = ")") {
            "tag:" + it.tag
        }
        // With no filters selected no filter group is added.
        if (selectedFilters.isNotEmpty()) {
            groupsToBeJoined.add(filtersGroup)
        }


        // With a title tag "tag:Shorts" and filters a, b this yields "tag:Shorts AND (tag:a OR
        // tag:b)".
        return groupsToBeJoined.joinToString(" AND ")
    }
}
