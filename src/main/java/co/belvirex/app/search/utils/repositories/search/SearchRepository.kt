/*
 * Runs product searches against the data source chosen at the moment of the call, and keeps the
 * accumulated results and a loading flag in live data for observers. searchProducts compares the
 * term and mode with those of the previous call to pick a fresh search or the next page. It wraps
 * the caller's callbacks so the shared state is updated before the caller hears back, and it
 * always returns a cancellable request. clearSearch forgets that state, so the following search
 * starts again from the first page.
 */
package co.belvirex.app.search.utils.repositories.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import co.belvirex.app.search.utils.datasources.search.SearchDataSourceInterface
import co.belvirex.app.search.utils.datasources.search.SearchaniseDataSource
import co.belvirex.app.search.utils.datasources.search.ShopifySearchDataSource
import co.belvirex.app.search.utils.datasources.search.algolia.AlgoliaSearchDataSource
import co.belvirex.app.search.utils.datasources.search.algolia.UrbanPlanetAlgoliaSearchDataSource
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableRequest
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository
import com.shopify.buy3.Storefront

/**
 * Product search over the first enabled source: Urban Planet Algolia (Urban Planet stores),
 * Algolia, Searchanise, then Shopify. Searching the same term again (and in the same mode) fetches
 * the next page and adds it to productsLiveData; a new term starts over.
 */
object SearchRepository : SearchRepositoryInterface {

    override val dataSource: SearchDataSourceInterface
        get() = when {
            ShopifyStoreRepository.isUrbanPlanet() && UrbanPlanetAlgoliaSearchDataSource.isEnabled -> UrbanPlanetAlgoliaSearchDataSource
            AlgoliaSearchDataSource.isEnabled -> AlgoliaSearchDataSource
            SearchaniseDataSource.isEnabled -> SearchaniseDataSource
            else -> ShopifySearchDataSource
        }

    private val mutableProductsLiveData = MutableLiveData<List<Storefront.Product>>()
    override val productsLiveData: LiveData<List<Storefront.Product>> = mutableProductsLiveData

    private val mutableIsLoadingLiveData = MutableLiveData<Boolean>()
    override val isLoadingLiveData: LiveData<Boolean> = mutableIsLoadingLiveData

    private var lastSearchTerm: String? = null
    private var lastUseAutoComplete: Boolean? = null
    private var products: List<Storefront.Product> = emptyList()

    override fun searchProducts(
        searchTerm: String,
        useAutoCompleteIfAvailable: Boolean,
        success: (products: List<Storefront.Product>) -> Unit,
        error: (throwable: Throwable) -> Unit
    ): CancellableRequest {
        // Read once, so the autocomplete check and the call below both use the same source even if
        // the getter's answer changes in between.
        val source = dataSource
        // Example: "red" followed by "red" with the same flag gives true. "red" followed by "red"
        // with the flag toggled gives false. After clearSearch both stored values are null, so the
        // first search is always fresh.
        val nextPage = searchTerm == lastSearchTerm && useAutoCompleteIfAvailable == lastUseAutoComplete
        lastSearchTerm = searchTerm
        lastUseAutoComplete = useAutoCompleteIfAvailable
        // A fresh search drops the old pages at once, but productsLiveData keeps showing them
        // until the first new page is posted.
        if (!nextPage) products = emptyList()

        // postValue lets this run from any thread; observers receive the value later on the main
        // thread.
        mutableIsLoadingLiveData.postValue(true)
        // Example: with 20 products kept and a 20-item next page, 40 are posted, but the caller's
        // success still receives only the 20 new ones.
        val onSuccess: (List<Storefront.Product>) -> Unit = { page ->
            products = if (nextPage) products + page else page
            mutableProductsLiveData.postValue(products)
            mutableIsLoadingLiveData.postValue(false)
            success(page)
        }
        // A failure clears the loading flag and leaves the products found so far in place.
        val onError: (Throwable) -> Unit = {
            mutableIsLoadingLiveData.postValue(false)
            error(it)
        }

        // Autocomplete is used only when the caller asks for it and the source supports it; every
        // other case falls back to the plain search.
        val request = if (useAutoCompleteIfAvailable && source.isAutoCompleteAvailable) {
            source.searchProductsWithAutoComplete(searchTerm, nextPage, onSuccess, onError)
        } else {
            source.searchProducts(searchTerm, nextPage = nextPage, success = onSuccess, error = onError)
        }
        // A source may return no request, so a no-op one keeps the return value non-null for
        // callers that cancel later.
        return request ?: object : CancellableRequest {
            override fun cancel() = Unit
        }
    }

    override fun clearSearch() {
        lastSearchTerm = null
        lastUseAutoComplete = null
        products = emptyList()
        // Posts null, not an empty list, so productsLiveData holds null after a clear.
        mutableProductsLiveData.postValue(null)
        mutableIsLoadingLiveData.postValue(false)
    }
}
