/*
 * Drives the product search screen. Text changes, keyboard submits, barcode scans and pagination
 * all go through searchProducts, which cancels any in-flight request before starting a new one on
 * the search repository. Repository results flow into productsLiveData, where each product title
 * has the current query bolded as HTML. Recommendations switch between trending searches for a
 * blank query and popular searches for a typed one. The current query, barcode mode and last
 * autocomplete choice are kept so loadMore can repeat the same kind of search.
 */
package co.belvirex.app.search.modules.search

import android.text.Spanned
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.belvirex.app.search.utils.datasources.barcodeScanner.BarcodeScannerDataSource
import co.belvirex.app.search.utils.datasources.barcodeScanner.BarcodeScannerDataSourceInterface
import co.belvirex.app.search.utils.datasources.photosearch.PhotoSearchDataSource
import co.belvirex.app.search.utils.datasources.photosearch.PhotoSearchDataSourceInterface
import co.belvirex.app.search.utils.datasources.search.ShopifySearchDataSource
import co.belvirex.app.search.utils.enums.SearchRecommendationType
import co.belvirex.app.search.utils.pokos.ProductSearchItem
import co.belvirex.app.search.utils.repositories.recommendedsearches.RecommendedSearchesRepository
import co.belvirex.app.search.utils.repositories.recommendedsearches.RecommendedSearchesRepositoryInterface
import co.belvirex.app.search.utils.repositories.search.SearchRepository
import co.belvirex.app.search.utils.repositories.search.SearchRepositoryInterface
import co.belvirex.app.utils.LogInterface
import co.belvirex.app.utils.Logger
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableRequest
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.extensions.fromHtml
import co.belvirex.app.utils.extensions.orZero
import co.belvirex.app.utils.helpers.SingleLiveEvent
import com.shopify.buy3.Storefront
import okhttp3.internal.http2.StreamResetException

/**
 * Dependencies default to the shared object implementations, and other implementations can be
 * passed in.
 */
class SearchViewModel(
    private val searchRepository: SearchRepositoryInterface = SearchRepository,
    private val logger: LogInterface = Logger,
    private val recommendedSearchesRepository: RecommendedSearchesRepositoryInterface = RecommendedSearchesRepository,
    barcodeScannerDataSource: BarcodeScannerDataSourceInterface = BarcodeScannerDataSource,
    photoSearchDataSource: PhotoSearchDataSourceInterface = PhotoSearchDataSource
) : ViewModel() {
    /**
     * Kept so searchProducts can cancel the previous request before starting the next one.
     */
    private var searchRequest: CancellableRequest? = null

    /**
     * Set by barcodeCaptured and cleared by text or keyboard searches. While it is set, loadMore
     * pages the scanned code instead of the typed query.
     */
    private var isSearchingBarcode: Boolean = false
    private var scannedBarcode: String = ""

    /**
     * Last text from onSearchChange. Title highlighting also reads it, so it must be set before
     * results arrive.
     */
    private var currentSearchQuery = ""

    val productsLiveData = MediatorLiveData<List<ProductSearchItem>>()
    val progressLiveData = searchRepository.isLoadingLiveData

    //Barcode Scanner
    val showBarcodeScannerLiveData = MutableLiveData<Boolean>()

    //Photo Search
    val showPhotoSearchLiveData = MutableLiveData<Boolean>()

    //Recommendations
    val showSearchRecommendationsLiveData = MutableLiveData<Boolean>()
    val searchRecommendationsTypeLiveData = MutableLiveData<SearchRecommendationType>()

    val searchRecommendationsLiveData: LiveData<List<String>> = recommendedSearchesRepository.recommendedSearchesLiveData

    //Pagination
    val shouldLoadMoreLiveData = SingleLiveEvent<Unit>()

    /**
     * Remembers the autocomplete flag of the last search so a loadMore page uses the same mode.
     * For example, after a keyboard search (false), paging also passes false.
     */
    private var attemptToUseAutoComplete: Boolean = true

    init {
        setupLiveData()
        setupSearchRecommendations()
        showBarcodeScannerLiveData.postValue(barcodeScannerDataSource.isEnabled())
        showPhotoSearchLiveData.postValue(photoSearchDataSource.isEnabled())
        // Clears the repository's search results when the view model is created, and again in
        // onCleared.
        searchRepository.clearSearch()
    }

    override fun onCleared() {
        searchRepository.clearSearch()
        super.onCleared()
    }

    //region Individual search types
    fun onSearchChange(productQuery: String) {
        currentSearchQuery = productQuery

        isSearchingBarcode = false

        setRecommendedSearchType(productQuery)
        searchProducts(productQuery, useAutoComplete = true)
    }

    fun onKeyboardSearchButtonClicked() {
        isSearchingBarcode = false

        // Re-runs the query last passed to onSearchChange, this time without autocomplete.
        searchProducts(currentSearchQuery, useAutoComplete = false)
    }
    //endregion

    //region Pagination
    fun loadMore(productQuery: String) {
        // Pages the same search again: the scanned code in barcode mode, otherwise the given
        // query, with the last autocomplete setting.
        searchProducts(if (isSearchingBarcode) scannedBarcode else productQuery, attemptToUseAutoComplete)
    }

    fun shouldLoadMore(currentItemPosition: Int, itemsCount: Int?, firstVisibleItem: Int) {
        // Fires once the position reaches the item count while no page is loading; a null count
        // counts as 0, so it fires at any position 0 or above.
        if (currentItemPosition >= itemsCount.orZero() && firstVisibleItem >= 0 && progressLiveData.value != true) {
            shouldLoadMoreLiveData.call()
        }
    }
    //endregion

    //region Barcode Scanner
    fun barcodeCaptured(scannedCode: String) {
        isSearchingBarcode = true
        scannedBarcode = scannedCode
        searchProducts(scannedCode, useAutoComplete = false)
    }
    //endregion

    //region LiveData & Recommendations
    private fun setupLiveData() {
        // Maps each repository emission to search items with highlighted titles. A null list posts
        // null.
        productsLiveData.addSource(searchRepository.productsLiveData) { products ->
            productsLiveData.postValue(products?.productsToProductSearchItems())
        }
    }

    private fun setupSearchRecommendations() {
        // Recommendations are shown, and trending searches loaded for the empty query, only when
        // the repository reports them enabled.
        if (recommendedSearchesRepository.isEnabled()) {
            showSearchRecommendationsLiveData.postValue(true)
            setRecommendedSearchType("")
        }
    }

    private fun setRecommendedSearchType(productQuery: String) {
        // Blank means empty or whitespace only, so "  " fetches trending rather than popular
        // searches.
        if (productQuery.isBlank()) {
            searchRecommendationsTypeLiveData.postValue(SearchRecommendationType.TRENDING)
            recommendedSearchesRepository.fetchTrendingSearches()
        } else {
            searchRecommendationsTypeLiveData.postValue(SearchRecommendationType.POPULAR)
            recommendedSearchesRepository.fetchPopularSearches(productQuery)
        }
    }
    //endregion

    private fun searchProducts(productQuery: String, useAutoComplete: Boolean) {
        attemptToUseAutoComplete = useAutoComplete

        // Cancels the previous request before its handle is replaced; otherwise the handle would
        // be lost.
        searchRequest?.cancel()
        searchRequest = searchRepository.searchProducts(productQuery, useAutoComplete, {
            //Success
            AnalyticsHelper.logProductSearch(productQuery, it.size)
        }, {
            //Failure
            onError("SearchProducts", it)
        })
    }

    // Utils
    private fun onError(tag: String?, error: Throwable?, message: String? = null) {
        // StreamResetException errors are ignored entirely. Other errors are logged only when a
        // tag is given, using the explicit message or else the error's localized message.
        if (error is StreamResetException) return
        tag?.let { logger.logError(tag, message ?: error?.localizedMessage, error) }
    }

    private fun List<Storefront.Product>.productsToProductSearchItems(): List<ProductSearchItem> {
        // The query is matched literally, so characters like "+" or "(" don't break the pattern
        val searchQueryRegex = Regex(Regex.escape(currentSearchQuery), RegexOption.IGNORE_CASE)

        return map { product ->
            ProductSearchItem(
                product = product,
                titleWithSearchTermHighlighted = highlightSearchQuery(product.title, searchQueryRegex)
            )
        }
    }

    /**
     * Wraps each case-insensitive match in <b> tags, keeping its original case, then parses the
     * result as HTML. For example, query "shirt" on "Blue Shirt" gives "Blue <b>Shirt</b>". A
     * blank query skips the regex, since an empty pattern would match between every character.
     */
    private fun highlightSearchQuery(productTitle: String, searchQueryRegex: Regex): Spanned =
        (if (currentSearchQuery.isBlank()) productTitle else searchQueryRegex.replace(productTitle) { matchResult ->
            "<b>${matchResult.value}</b>"
        }).fromHtml()

    /**
     * Only takes effect when the repository's data source is a ShopifySearchDataSource. Any other
     * source silently ignores the cursor.
     */
    fun updateCursor(cursor: String) {
        (searchRepository.dataSource as? ShopifySearchDataSource)?.cursor = cursor
    }
}
