/*
 * Picks one filter data source and forwards category and filtered-product requests to it. Each
 * enabled flag asks its own source's isEnabled, and the first enabled source in a fixed order
 * wins. Because dataSource is a computed property, the choice is made again on every call, so
 * canFetchMoreProducts reads whichever source is selected at the moment it is read.
 */
package co.belvirex.app.collection.utils.repositories.filter

import co.belvirex.app.collection.models.FilterQuery
import co.belvirex.app.collection.utils.datasources.filter.FilterDataSourceInterface
import co.belvirex.app.collection.utils.datasources.filter.algolia.DefaultAlgoliaFilterDataSource
import co.belvirex.app.collection.utils.datasources.filter.algolia.FashionNovaAlgoliaFilterDataSource
import co.belvirex.app.collection.utils.datasources.filter.algolia.UrbanPlanetAlgoliaFilterDataSource
import co.belvirex.app.collection.utils.datasources.filter.instantsearch.InstantSearchFilterDataSource
import co.belvirex.app.collection.utils.datasources.filter.shopify.ChubbiesShopifyFilterDataSource
import co.belvirex.app.collection.utils.datasources.filter.shopify.ShopifyFilterDataSource
import co.belvirex.app.models.settings.FilterCategory
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableRequest
import com.shopify.buy3.Storefront

object FilterRepository : FilterRepositoryInterface {

    /**
     * CollectionRepository reads this after a filtered page succeeds to update its own last-page
     * flag.
     */
    override val canFetchMoreProducts: Boolean
        get() = dataSource.canFetchMoreProducts

    /**
     * Order matters when more than one flag is true. For example, if both the default Algolia
     * source and InstantSearchFilterDataSource are enabled, DefaultAlgoliaFilterDataSource is
     * used. With no flag set, ShopifyFilterDataSource is the fallback.
     */
    private val dataSource: FilterDataSourceInterface
        get() = when {
            isFashionNovaAlgoliaEnabled -> FashionNovaAlgoliaFilterDataSource
            isUrbanPlanetAlgoliaEnabled -> UrbanPlanetAlgoliaFilterDataSource
            isDefaultAlgoliaEnabled -> DefaultAlgoliaFilterDataSource
            isInstantSearchEnabled -> InstantSearchFilterDataSource
            isChubbiesEnabled -> ChubbiesShopifyFilterDataSource
            else -> ShopifyFilterDataSource
        }

    private val isFashionNovaAlgoliaEnabled: Boolean
        get() = FashionNovaAlgoliaFilterDataSource.isEnabled()

    private val isUrbanPlanetAlgoliaEnabled: Boolean
        get() = UrbanPlanetAlgoliaFilterDataSource.isEnabled()

    private val isDefaultAlgoliaEnabled: Boolean
        get() = DefaultAlgoliaFilterDataSource.isEnabled()

    private val isInstantSearchEnabled: Boolean
        get() = InstantSearchFilterDataSource.isEnabled()

    private val isChubbiesEnabled: Boolean
        get() = ChubbiesShopifyFilterDataSource.isEnabled()

    /**
     * The error is wrapped in a lambda that calls it only when it is non-null, so a null error
     * silently drops failures. The success callback is passed on as is, even when it is null.
     */
    override fun getFilterCategories(
        collection: Storefront.Collection,
        success: ((List<FilterCategory>) -> Unit)?,
        error: ((Throwable) -> Unit)?
    ): CancellableRequest = dataSource.fetchFilterCategories(collection, success) { error?.invoke(it) }

    override fun getCollectionProducts(
        filterQuery: FilterQuery,
        fetchNextPage: Boolean,
        success: (List<Storefront.Product>) -> Unit,
        error: (Throwable) -> Unit
    ): CancellableRequest {
        return dataSource.fetchCollectionProducts(filterQuery, fetchNextPage, success, error)
    }
}
