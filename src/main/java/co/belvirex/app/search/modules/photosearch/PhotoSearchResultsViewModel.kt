/*
 * Turns one photo search result into a screen of detected-product dots and a paged list of
 * matching shop products. Setup posts the image and one dot per detected product. It then
 * refreshes the wishlist cache when the wishlist is enabled, and opens the first dot. Opening a
 * dot clears the list, fetches that product's offers on a worker pool, turns them into product
 * ids, and fetches the products in pages of at most twenty. Pages are appended to one shared list
 * that is guarded by a lock and a generation counter, so results from an earlier dot or sort are
 * dropped. Sorting reorders the cached offers and pages again, and favourite taps update the
 * wishlist repository and each item's favourite flag.
 */
package co.belvirex.app.search.modules.photosearch

import android.net.Uri

import androidx.lifecycle.MutableLiveData

import co.belvirex.app.R
import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.models.app.ProductWithVariant
import co.belvirex.app.models.syte.Ad
import co.belvirex.app.models.user.isExpired
import co.belvirex.app.modules.base.BaseViewModel
import co.belvirex.app.search.models.sort.BaseSortOption
import co.belvirex.app.search.models.sort.SyteSortOption
import co.belvirex.app.search.modules.photosearch.viewobjects.DotMarker
import co.belvirex.app.search.modules.photosearch.viewobjects.PhotoSearchResult
import co.belvirex.app.collection.utils.pokos.ProductWithCollectionDetails
import co.belvirex.app.search.utils.datasources.photosearch.PhotoSearchDataSource
import co.belvirex.app.search.utils.datasources.photosearch.PhotoSearchDataSourceInterface
import co.belvirex.app.search.utils.enums.PhotoSearchSortOptionType
import co.belvirex.app.search.utils.pokos.NotifyAdapterChanged
import co.belvirex.app.search.utils.pokos.PhotoSearchProduct
import co.belvirex.app.utils.Logger
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.BelvirexConfigurationInterface
import co.belvirex.app.utils.dataSources.shopify.products.ProductsDataSourceInterface
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.exceptions.NoVariantsToRemoveFromWishlistException
import co.belvirex.app.utils.extensions.getApplicationName
import co.belvirex.app.utils.extensions.orTrue
import co.belvirex.app.utils.extensions.orZero
import co.belvirex.app.utils.extensions.shopify.asProductWithVariantList
import co.belvirex.app.utils.extensions.shopify.variantsRawIds
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.helpers.PreferencesHelperInterface
import co.belvirex.app.utils.helpers.RawIdHelper
import co.belvirex.app.utils.helpers.RawIdHelperInterface
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.pokos.CollectionListFavoriteSettingsData
import co.belvirex.app.utils.pokos.ProductWithVariantId
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepositoryInterface
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.app.utils.repositories.user.UserRepositoryInterface
import co.belvirex.app.utils.repositories.wishlist.WishListRepository
import co.belvirex.app.utils.repositories.wishlist.WishListRepositoryInterface

import com.shopify.buy3.Storefront.Product
import com.shopify.buy3.Storefront.ProductVariant

import java.util.ArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Each dependency defaults to a shared object and can be replaced through the constructor; only
 * photoSearchResult has to be given.
 */
class PhotoSearchResultsViewModel(
    private val photoSearchResult: PhotoSearchResult,
    private val photoSearchDataSource: PhotoSearchDataSourceInterface = PhotoSearchDataSource,
    private val shopifyDataSource: ProductsDataSourceInterface = ShopifyProductsDataSource,
    private val wishListRepository: WishListRepositoryInterface = WishListRepository,
    private var userRepository: UserRepositoryInterface = UserRepository,
    private val preferencesHelper: PreferencesHelperInterface = PreferencesHelper,
    private val rawIdHelper: RawIdHelperInterface = RawIdHelper,
    private val resourceRepository: ResourceRepositoryInterface = ResourceRepository,
    private val logger: Logger = Logger,
    private val belvirexConfiguration: BelvirexConfigurationInterface = BelvirexConfiguration
): BaseViewModel() {



    //region Vars
    companion object {
        /**
         * Page size: each product fetch asks for at most this many ids from loadedProductsIds.
         */
        private const val MAX_QUERY_ITEMS = 20
    }
    /**
     * Offer queries and product pages run on these four threads, so their callbacks post to
     * LiveData with postValue rather than setting values directly.
     */
    private val executor: ExecutorService = Executors.newFixedThreadPool(4)
    /**
     * Read through on every access; add and removeAll further down act on whatever list the
     * repository returns here.
     */
    private val wishListVariantsIds: MutableList<String> get() = wishListRepository.cachedWishlistVariantsRawIds
    val closeScreenLiveData = SingleLiveEvent<Unit>()
    val productsDotsLiveData = MutableLiveData<List<DotMarker>>()
    val targetImageLiveData = MutableLiveData<Uri>()
    val loadedProductsLiveData = MutableLiveData<List<ProductWithVariant>>()
    val showProductsLiveData = MutableLiveData<Boolean>()
    val notifyAdapterChangedLiveData = MutableLiveData<NotifyAdapterChanged>()
    val sortOptionsLiveData = MutableLiveData<List<BaseSortOption>>()
    val sortSelectedIndexLiveData = MutableLiveData<Int>()
    val showProductDetailsLiveEvent = SingleLiveEvent<ProductWithCollectionDetails>()
    val noSessionSingleLiveEvent = SingleLiveEvent<String>()
    val favoriteDataSingleLiveEvent = SingleLiveEvent<CollectionListFavoriteSettingsData>()
    /**
     * Pairs every dot with whether it is the one just clicked, so the view can highlight a single
     * marker.
     */
    val showPopupDotMarkerLiveData = MutableLiveData<List<Pair<DotMarker,Boolean>>>()
    val updateWishListErrorLiveEvent = SingleLiveEvent<String>()
    /**
     * Product ids in display order, either offer order or the chosen sort; paging takes sub-ranges
     * of it by position.
     */
    private var loadedProductsIds = listOf<String>()
    private var productDots = listOf<DotMarker>()
    /**
     * Incremented by clearAdapter; a page fetch remembers the value it started with and drops its
     * results if it changed. It is read outside the lock when a fetch starts, hence the volatile.
     */
    @Volatile
    private var adapterGeneration = 0
    /**
     * The same list instance is posted to loadedProductsLiveData during setup, so pages appended
     * here reach the view through DataSetChanged notifications rather than a new post.
     */
    private val loadedProductsWithVariant = arrayListOf<ProductWithVariant>()
    /**
     * Set before a page is queued and cleared when it succeeds or fails; shouldLoadMore checks it
     * so pages are not requested twice.
     */
    private var isLoading = false
    /**
     * Offers of the current dot, kept so a sort can reorder them without querying again.
     */
    private var loadedAds = arrayListOf<Ad>()
    private var selectedProduct: PhotoSearchProduct? = null
    //endregion

    //region Lifecycle
    init {
        // setup initial data
        setupInitialData()
    }

    override fun onCleared() {
        // Stops further tasks; fetchProductsFromLoadedIds and loadOffers check isShutdown before
        // calling execute.
        executor.shutdown()
        super.onCleared()
    }
    //endregion

    //region Callbacks
    fun onPointClicked(clickedPosition: Int) {
         // Dot ids are indexes into photoSearchResult.products, so the clicked position picks the
         // product directly; an out-of-range position does nothing.
         photoSearchResult.products.getOrNull(clickedPosition)?.let {
            loadOffers(it)
            // For three dots with position 1 clicked, this posts (d0,false), (d1,true),
            // (d2,false).
            showPopupDotMarkerLiveData.postValue(productDots.mapIndexed { index, marker ->
                marker to (index == clickedPosition)
            })
        }
    }

    fun onCloseClicked() {
        closeScreenLiveData.postCall()
    }

    fun shouldLoadMore(currentItemPosition: Int, itemsCount: Int, firstVisibleItem: Int) {
        // currentItemPosition is also the start index into loadedProductsIds. For example, with 20
        // items shown and position 20, the ids from 20 up to 40 are fetched next.
        if (currentItemPosition >= itemsCount.orZero() && firstVisibleItem >= 0 && !isLoading) {
            fetchProductsFromLoadedIds(currentItemPosition)
        }
    }

    fun sortItemSelected(index: Int, sortOption: BaseSortOption) {
        sortSelectedIndexLiveData.postValue(index)
        // Clearing first bumps the generation, so a page still in flight for the old order is
        // discarded.
        clearAdapter()
        // Score sorts descending for best match and for any unknown index. Price sorts either way,
        // and only the ads from the latest offers are reordered.
        val productsSorted = when {
            index == PhotoSearchSortOptionType.BEST_MATCH.position -> {
                this.loadedAds.sortedByDescending { it.score }
            }
            index == PhotoSearchSortOptionType.PRICE_HIGH_TO_LOW.position -> {
                this.loadedAds.sortedByDescending { it.price }
            }
            index == PhotoSearchSortOptionType.PRICE_LOW_TO_HIGH.position -> {
                this.loadedAds.sortedBy { it.price }
            }
            else -> {
                this.loadedAds.sortedByDescending { it.score }
            }
        }
        loadedProductsIds = productsSorted.map {
            rawIdHelper.toProductId(it.originalData.shopifyId)
        }
        // Restarts paging at position 0 with the reordered ids.
        fetchProductsFromLoadedIds()
    }

    fun onProductClicked(product: Product, collectionId: String?, fromPlusSizeCollection: Boolean) {
        // Uses setValue, so per LiveData rules this must be called on the main thread.
        showProductDetailsLiveEvent.value = ProductWithCollectionDetails(
            product,
            collectionId,
            fromPlusSizeCollection
        )
    }

    fun onFavoriteClicked(
        markAsFavorite: Boolean,
        product: Product,
        productVariant: ProductVariant
    ) {
        val pWithVariant = ProductWithVariantId(product, RawIdHelper.rawId(productVariant))
        // The expired session is checked first, so no wishlist call is made without a valid token.
        when {
            preferencesHelper.userToken.isExpired() -> showNoSessionMessage()
            markAsFavorite -> addVariantToWishList(pWithVariant)
            else -> removeProductFromWishlist(pWithVariant)
        }
    }
    //endregion

    //region Private Funcs

    private fun showNoSessionMessage() {
        noSessionSingleLiveEvent.postValue(getNoSessionMessage())
    }

    private fun getNoSessionMessage(): String {
        val applicationName = BelvirexBaseApplication.instance.getApplicationName()
        // A missing settings object or option counts as account creation enabled.
        val enableAccountCreation = belvirexConfiguration.getSettings()
            ?.themeOptions?.enableAccountCreation.orTrue()
        return if (enableAccountCreation) {
            resourceRepository.getString(R.string.create_account_to_save_favorites, applicationName)
        } else {
            resourceRepository.getString(R.string.sign_in_to_save_favorites, applicationName)
        }
    }

    /**
     * productDots is assigned before loadInitialOffers runs, because onPointClicked reads it to
     * build the highlight pairs.
     */
    private fun setupInitialData() {
        val dots = photoSearchResult.products.mapIndexed { index, it ->
            DotMarker(
                centerCoordinate = it.reference,
                title = it.label,
                id = index
            )
        }
        targetImageLiveData.postValue(photoSearchResult.imageUri)
        productsDotsLiveData.postValue(dots)
        productDots = dots
        // Posts the still-empty shared list; later pages fill this same instance.
        loadedProductsLiveData.postValue(updateAllProductsWishlistFlag(loadedProductsWithVariant))
        setupSortOptions()
        setupFavoriteData()
        loadInitialOffers(dots)
    }

    private fun removeProductFromWishlist(productFavorite: ProductWithVariantId) {
        wishListRepository.removeProductFromWishList(
            product = productFavorite.product,
            listener = {
                updateWishlistItemAndRefresh(false, productFavorite)
            },
            onError = {
                if (it !is NoVariantsToRemoveFromWishlistException) {
                    sendUpdateWishListErrorEvent(it)
                    updateWishlistItemAndRefresh(true, productFavorite)
                }
            })
    }

    private fun addVariantToWishList(
        productFavorite: ProductWithVariantId
    ) {
        // The user id is needed before adding. If it cannot be had, the flag is set back to false
        // and the error is logged.
        userRepository.getUserId({
            wishListRepository.addItemToWishList(
                it,
                productFavorite.variantId,
                productFavorite.product,
                { updateWishlistItemAndRefresh(true, productFavorite) },
                { error ->
                    sendUpdateWishListErrorEvent(error)
                    // A failed add shows the error and removes the product's variant ids from the
                    // cache, so the heart resets.
                    updateWishlistItemAndRefresh(false, productFavorite)
                }
            )
        }, {
            updateWishlistItemAndRefresh(false, productFavorite)
            onError(it)
        })
    }

    private fun onError(error: java.lang.Exception) {
        logger.logError("CollectionViewModel", error.localizedMessage, error)
    }

    private fun updateWishlistItemAndRefresh(
        addToWishlist: Boolean,
        productFavorite: ProductWithVariantId
    ) {
        // Adding stores just the tapped variant id. Removing drops every variant id of that
        // product as found in the loaded list, so no variant of it keeps it marked.
        if (addToWishlist) {
            wishListVariantsIds.add(productFavorite.variantId)
        } else {
            loadedProductsLiveData.value?.find { it.product.id == productFavorite.product.id }?.product?.variantsRawIds(
                rawIdHelper
            )?.apply {
                wishListVariantsIds.removeAll(this)
            }
        }
        // The flag is recomputed from the cache rather than taken from addToWishlist, and only the
        // affected row is refreshed. getOrNull makes a -1 index skip the flag update.
        loadedProductsLiveData.value?.apply {
            val productIntemIndex = getIndexOfProduct(this, productFavorite)
            getOrNull(productIntemIndex)?.isFavorite = isProductInWishlist(productFavorite.product)
            notifyAdapterChangedLiveData.postValue(NotifyAdapterChanged.ItemChanged(productIntemIndex))
        }
    }

    private fun isProductInWishlist(product: Product): Boolean {
        // True as soon as any variant id of the product appears in the cache. For example,
        // variants [a, b] against cache [b, c] give true.
        product.variantsRawIds(rawIdHelper).forEach { variantId ->
            wishListVariantsIds.forEach { wishListedId ->
                if (variantId == wishListedId) {
                    return true
                }
            }
        }
        return false
    }

    private fun getIndexOfProduct(
        products: List<ProductWithVariant>,
        productWithVariantId: ProductWithVariantId
    ): Int {
        // Matches on product id only, returning the first index or -1 when the product is not
        // loaded.
        products.forEachIndexed { index, productWithVariant ->
            if (productWithVariant.product.id == productWithVariantId.product.id) {
                return index
            }
        }
        return -1
    }

    private fun updateAllProductsWishlistFlag(products: List<ProductWithVariant>): List<ProductWithVariant> {
        // With an empty cache, existing isFavorite values are left untouched rather than reset.
        if (wishListVariantsIds.isEmpty()) {
            return products
        }
        // Flags are set in place on the given items, and the same list is returned.
        products.forEach {
            it.isFavorite = isProductInWishlist(it.product)
        }
        return products
    }

    private fun fetchProductsFromLoadedIds(initialPosition: Int = 0) {
        // endIndex is the smaller of initialPosition + 20 and the id count. With 45 ids, a start
        // of 20 gives 40 and a start of 40 gives 40 + 5 = 45.
        val endIndex = if (initialPosition + MAX_QUERY_ITEMS < loadedProductsIds.size) {
            MAX_QUERY_ITEMS + initialPosition
        } else {
            initialPosition + (loadedProductsIds.size - initialPosition)
        }
        // With no ids left past initialPosition there is nothing to query, so loading is hidden
        // and never flagged.
        if (endIndex == initialPosition || executor.isShutdown) {
            hideLoading()
            return
        }
        // Captured before queuing so a clear that happens while the request runs can be detected.
        val generation = adapterGeneration
        showLoading()
        isLoading = true
        executor.execute {
            shopifyDataSource.fetchProductsWithIds(loadedProductsIds.subList(initialPosition, endIndex), { fetchedProducts ->
                synchronized(loadedProductsWithVariant) {
                    // A stale page is dropped, but the notify, hideLoading and isLoading reset
                    // below still run.
                    if (generation == adapterGeneration) {
                        // Wishlist flags are applied before the items become visible to the
                        // adapter.
                        loadedProductsWithVariant.addAll(updateAllProductsWishlistFlag(fetchedProducts.asProductWithVariantList()))
                    }
                }
                notifyAdapterChangedLiveData.postValue(NotifyAdapterChanged.DataSetChanged)
                hideLoading()
                // Shows the list that clearAdapter hid.
                showProductsLiveData.postValue(true)
                isLoading = false


            }, {
                logger.logError(
                    PhotoSearchResultsViewModel::class.java.simpleName,
                    "Error fetching products with given ids.",
                    it
                )
                hideLoading()
                isLoading = false
            })
        }
    }

    private fun sendUpdateWishListErrorEvent(error: Throwable) {
        // A UserException supplies its own message resource; any other error gets the generic
        // wishlist message.
        updateWishListErrorLiveEvent.postValue(
            resourceRepository.getString(
                (error as? UserException)?.messageRes
                    ?: R.string.update_wish_list_error_dialog_message
            )
        )
    }

    private fun clearAdapter() {
        // Bumping the generation and clearing under the lock used for appends means no page can be
        // added between the two steps.
        synchronized(loadedProductsWithVariant) {
            adapterGeneration++
            loadedProductsWithVariant.clear()
        }
        notifyAdapterChangedLiveData.postValue(NotifyAdapterChanged.DataSetChanged)
        // The list stays hidden until the next page arrives.
        showProductsLiveData.postValue(false)
    }

    private fun loadOffers(clickedProductMarker: PhotoSearchProduct) {
        if (executor.isShutdown) return
        // Stored but not read by the code here.
        selectedProduct = clickedProductMarker
        showLoading()
        // The old dot's items disappear immediately, and any page still loading for them is
        // discarded.
        clearAdapter()
        executor.execute {
            photoSearchDataSource.getOffers(
                clickedProductMarker,
                { ads ->
                    loadedProductsIds = ads.map {
                        rawIdHelper.toProductId(it.originalData.shopifyId)
                    }
                    loadedAds = ArrayList(ads)
                    fetchProductsFromLoadedIds()
                }, {
                    logger.logError(
                        PhotoSearchResultsViewModel::class.java.simpleName,
                        "Error querying similar products: ${clickedProductMarker.reference}",
                        it
                    )
                    // Only loading is hidden on failure; the cleared list stays empty.
                    hideLoading()
                })
        }
    }

    private fun setupFavoriteData() {
        // Sends whether the wishlist is enabled and whether the session is expired, so the view
        // can set up its favourite controls.
        favoriteDataSingleLiveEvent.postValue(
            CollectionListFavoriteSettingsData(
                wishListRepository.isWishListEnabled(),
                preferencesHelper.userToken.isExpired()
            )
        )
    }
    private fun setupSortOptions() {
        sortOptionsLiveData.postValue(
            PhotoSearchSortOptionType.values().map {
                SyteSortOption(
                    ResourceRepository.getString(it.resId)
                )
            }
        )
        // Best match is preselected, which matches the score order used for fresh offers.
        sortSelectedIndexLiveData.postValue(PhotoSearchSortOptionType.BEST_MATCH.position)
    }

    private fun loadInitialOffers(productDots: List<DotMarker>) {
        // Opens the offers of the first detected product, if any
        val loadFirstOffers = {
            if (productDots.isNotEmpty()) {
                // Opens the first dot automatically so results show without a tap.
                onPointClicked(0)
            } else {
                // With no detected products, nothing else would hide the indicator shown at 415.
                hideLoading()
            }
        }
        showLoading()
        // The cache is refreshed before the first dot opens so the first page gets current
        // favourite flags. Success and failure both go on to load offers.
        if (wishListRepository.isWishListEnabled()) {
            wishListRepository.refreshCachedWishlistVariantsIds({
                loadFirstOffers()
            }, {
                loadFirstOffers()
            })
        } else {
            loadFirstOffers()
        }
    }
    //endregion
}
