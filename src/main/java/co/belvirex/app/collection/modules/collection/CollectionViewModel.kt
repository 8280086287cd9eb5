/*
 * Resolves one store collection, from a raw or Shopify id, a handle or a passed object, then loads
 * its products page by page with the chosen sort and filters, and marks each product as a favorite
 * using a cached set of wishlist variant ids. onCreate must run first: it posts the sort options
 * and favorite settings, may refresh the wishlist cache, then resolves the collection, which
 * starts the filter-category fetch and the first product page. Every async step raises a shared
 * loading counter, and its callbacks lower it again; progress shows while the counter is above
 * zero. Changing the sort or filters clears the accumulated products and the repository's request
 * state before reloading, while wishlist toggles update the cached ids and post the index of the
 * row to redraw.
 */
package co.belvirex.app.collection.modules.collection

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.MutableLiveData

import co.belvirex.app.R
import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.collection.models.FilterQuery
import co.belvirex.app.collection.utils.pokos.FilterDialogData
import co.belvirex.app.collection.utils.pokos.ProductWithCollectionDetails
import co.belvirex.app.collection.utils.repositories.collection.CollectionRepository
import co.belvirex.app.collection.utils.repositories.collection.CollectionRepositoryInterface
import co.belvirex.app.collection.utils.repositories.filter.FilterRepository
import co.belvirex.app.collection.utils.repositories.filter.FilterRepositoryInterface
import co.belvirex.app.models.app.ProductWithVariant
import co.belvirex.app.models.settings.FilterCategory
import co.belvirex.app.models.user.isExpired
import co.belvirex.app.modules.base.BaseWishlistViewModel
import co.belvirex.app.search.models.sort.BaseSortOption
import co.belvirex.app.utils.LogInterface
import co.belvirex.app.utils.Logger
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.BelvirexConfigurationInterface
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableRequest
import co.belvirex.app.utils.exceptions.NoVariantsToRemoveFromWishlistException
import co.belvirex.app.utils.extensions.applicationName
import co.belvirex.app.utils.extensions.orFalse
import co.belvirex.app.utils.extensions.orTrue
import co.belvirex.app.utils.extensions.shopify.asProductWithVariantList
import co.belvirex.app.utils.extensions.shopify.filteredTitle
import co.belvirex.app.utils.extensions.shopify.isPlusSize
import co.belvirex.app.utils.extensions.shopify.variantsRawIds
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.helpers.PreferencesHelperInterface
import co.belvirex.app.utils.helpers.RawIdHelper
import co.belvirex.app.utils.helpers.RawIdHelperInterface
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.pokos.CollectionListFavoriteSettingsData
import co.belvirex.app.utils.pokos.ProductWithVariantId
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepositoryInterface
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.app.utils.repositories.user.UserRepositoryInterface
import co.belvirex.app.utils.repositories.wishlist.WishListRepository
import co.belvirex.app.utils.repositories.wishlist.WishListRepositoryInterface
import co.belvirex.app.utils.analytics.AnalyticsHelper

import com.shopify.buy3.Storefront.Collection
import com.shopify.buy3.Storefront.Product
import com.shopify.buy3.Storefront.ProductVariant

/**
 * Each dependency defaults to its app-wide singleton, so tests can pass fakes through the
 * constructor.
 */
class CollectionViewModel(
    private val collectionRepository: CollectionRepositoryInterface = CollectionRepository,
    private val appConfiguration: BelvirexConfigurationInterface = BelvirexConfiguration,
    private val logger: LogInterface = Logger,
    private val filterRepository: FilterRepositoryInterface = FilterRepository,
    internal val wishListRepository: WishListRepositoryInterface = WishListRepository,
    private var userRepository: UserRepositoryInterface = UserRepository,
    private val preferencesHelper: PreferencesHelperInterface = PreferencesHelper,
    private val rawIdHelper: RawIdHelperInterface = RawIdHelper,
    private val resourceRepository: ResourceRepositoryInterface = ResourceRepository
) : BaseWishlistViewModel(resourceRepository) {

    /**
     * Stays null until the collection is resolved; loadProducts, showFilters and
     * fetchFilterCategories do nothing while it is null.
     */
    private var collection: Collection? = null
    /**
     * Holds the title given to onCreate; while it is non-null, setCollection does not post the
     * collection's own title.
     */
    private var title: String? = null
    /**
     * Accumulates every loaded page in order; addProducts appends to it and clearData empties it.
     */
    private var products: ArrayList<Product> = ArrayList()
    /**
     * A null value means no filters; applyFilters stores a query only when it has filters.
     */
    private var filterQuery: FilterQuery? = null
    /**
     * Set while a product page request is in flight, so loadProducts ignores further calls until a
     * callback clears it.
     */
    private var isLoadingMoreItems: Boolean = false
    private var selectedSortOption: BaseSortOption? = null
    /**
     * The newest product request, cancelled before a replacement is started and when the ViewModel
     * is cleared.
     */
    private var fetchProductsRequest: CancellableRequest? = null
    /**
     * Counts outstanding async operations; showLoading and hideLoading change it by one.
     */
    private var loadingCount: Int = 0
    private var filterCategories: List<FilterCategory> = listOf()

    /**
     * The ids are read from the repository's cachedWishlistVariantsRawIds on every call, and add
     * and removeAll below change that collection in place.
     */
    private fun getWishListVariantsIds() = wishListRepository.cachedWishlistVariantsRawIds

    var titleLiveData: MutableLiveData<String> = MutableLiveData()
    var productsLiveData: MutableLiveData<List<ProductWithVariant>> = MutableLiveData()
    val sortOptionsLiveData: MutableLiveData<List<BaseSortOption>> = MutableLiveData()
    var progressLiveData: MutableLiveData<Boolean> = MutableLiveData()
    var showFiltersDialogSingleEvent: SingleLiveEvent<FilterDialogData> = SingleLiveEvent()
    var hideFiltersSingleEvent: SingleLiveEvent<Unit> = SingleLiveEvent()
    /**
     * Replaced in init by the cart's own live data, so observers see the cart item count.
     */
    var productsCountLiveData: MutableLiveData<Int> = MutableLiveData()
    var favoriteDataSingleLiveEvent: SingleLiveEvent<CollectionListFavoriteSettingsData> =
        SingleLiveEvent()
    var noSessionSingleLiveEvent: SingleLiveEvent<String> = SingleLiveEvent()
    /**
     * Carries a string resource id, not a message text.
     */
    val genericErrorLiveData = SingleLiveEvent<Int>()
    val showFiltersButtonLiveData = MutableLiveData<Boolean>()
    /**
     * A value of -1 means no sort option is selected.
     */
    val selectedSortIndexLiveData = MutableLiveData<Int>()
    /**
     * Can carry -1 when the changed product is not in the current list.
     */
    val refreshProductAtIndexLiveEvent = SingleLiveEvent<Int>()
    val showProductDetailsLiveEvent = SingleLiveEvent<ProductWithCollectionDetails>()

    /**
     * Each call, including from updateCollection, fetches the filter categories again for the new
     * collection.
     */
    private fun setCollection(value: Collection?) {
        collection = value
        fetchFilterCategories()
        // A title from onCreate is not replaced by the collection's own title.
        if (title == null) titleLiveData.postValue(collection?.filteredTitle)
    }

    /**
     * Replaces the whole list and posts it without applying the wishlist favorite flags that
     * addProducts applies.
     */
    private fun setProducts(value: ArrayList<Product>) {
        products = value
        productsLiveData.postValue(products.asProductWithVariantList())
    }

    /**
     * The filters button is shown only when at least one category exists.
     */
    private fun setFilterCategories(value: List<FilterCategory>) {
        filterCategories = value
        showFiltersButtonLiveData.postValue(filterCategories.isNotEmpty())
    }

    /**
     * Synchronized on this instance and uses postValue, so callbacks on background threads can
     * update the counter.
     */
    @Synchronized
    private fun setLoadingCount(value: Int) {
        loadingCount = value
        progressLiveData.postValue(loadingCount > 0)
    }

    /**
     * The repository is initialised here, before onCreate issues any fetch.
     */
    init {
        productsCountLiveData = CartRepository.itemsCountLiveData
        collectionRepository.init()

    }

    /**
     * Sort options are set up before the first load, so the first page uses the default sort
     * option.
     */
    fun onCreate(
        title: String?,
        collectionId: String?,
        collectionShopifyId: String?,
        collectionHandle: String?,
        collection: Collection?
    ) {
        setupSortOptions()
        setupFavoriteData()


        // A collection id derived from the Shopify id takes precedence over the given collection id
        val updatedCollectionId = collectionShopifyId?.let { rawIdHelper.toCollectionId(it) }
            ?: collectionId

        // With the wishlist enabled, the cache is refreshed first so the first page already has
        // favorite flags; a failed refresh still goes on to load the products.
        if (wishListRepository.isWishListEnabled()) {
            fetchWishList(title, updatedCollectionId, collectionHandle, collection)
        } else {
            setupProductsList(title, updatedCollectionId, collectionHandle, collection)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // A response arriving after the ViewModel is cleared would otherwise update its live data.
        fetchProductsRequest?.cancel()
    }

    fun onListBottomReached() {
        // Ignored while a page is loading or when the repository reports that it cannot fetch
        // more.
        loadProducts(fetchNextPage = true)
    }

    fun sortItemSelected(index: Int, sortOption: BaseSortOption) {
        // clearData sets selectedSortOption to null, so the new option must be assigned after it
        // and not before.
        clearData()
        selectedSortIndexLiveData.postValue(index)
        selectedSortOption = sortOption
        loadProducts(clearFilters = true)
    }

    fun showFilters() {
        // Marks as selected every filter already in the current query, flattened across its
        // categories.
        collection?.let { safeCollection ->
            showFiltersDialogSingleEvent.postValue(
                FilterDialogData(
                    safeCollection,
                    filterQuery?.filterCategories?.flatMap { it.filters } ?: listOf(),
                    filterCategories
                )
            )
        }
    }

    /**
     * A query with filters drops the sort selection (index -1); an empty query restores the
     * default sort and clears the filters.
     */
    fun applyFilters(filterQuery: FilterQuery) {
        clearData()
        if (filterQuery.hasFilters) {
            this.filterQuery = filterQuery
            loadProducts(removeSortSelection = true)
        } else {
            setupSelectedSortWithDefaultOption()
            loadProducts(clearFilters = true)
        }
    }

    fun onFavoriteClicked(markAsFavorite: Boolean, product: Product, productVariant: ProductVariant) {
        // The variant is reduced to its raw id, which is the form the wishlist cache stores.
        val productWithVariantId = ProductWithVariantId(product, RawIdHelper.rawId(productVariant))

        @Suppress("CascadeIf")
        if (preferencesHelper.userToken.isExpired()) {
            showNoSessionMessage()
        } else if (markAsFavorite) {
            addVariantToWishList(productWithVariantId)
        } else {
            removeProductFromWishlist(productWithVariantId)
        }
    }

    /**
     * Only the cache and the row flag change here; no wishlist repository call is made.
     */
    fun onWishlistItemUpdated(addToWishlist: Boolean, productFavorite: ProductWithVariantId) {
        updateWishlistItemAndRefresh(addToWishlist, productFavorite)
    }

    fun onProductClicked(product: Product) {
        // Set with value rather than postValue, so this must run on the main thread.
        showProductDetailsLiveEvent.value = ProductWithCollectionDetails(
            product = product,
            collectionId = collection?.id?.toString(),
            isFromPlusSizeCollection = collection?.isPlusSize().orFalse()
        )
    }

    private fun setupSortOptions() {
        sortOptionsLiveData.postValue(collectionRepository.sortOptions)
        setupSelectedSortWithDefaultOption()
    }

    private fun setupSelectedSortWithDefaultOption() {
        selectedSortOption = collectionRepository.sortOptions.firstOrNull()
        // Index 0 when at least one sort option exists, otherwise -1 with a null option.
        selectedSortIndexLiveData.postValue(if (selectedSortOption != null) 0 else -1)
    }

    private fun removeSortSelection() {
        selectedSortOption = null
        selectedSortIndexLiveData.postValue(-1)
    }

    private fun fetchWishList(
        title: String?,
        collectionId: String?,
        collectionHandle: String?,
        collection: Collection?
    ) {
        // The loading shown here is hidden in both callbacks, and both go on to set up the product
        // list.
        showLoading()
        wishListRepository.refreshCachedWishlistVariantsIds({
            hideLoading()
            setupProductsList(title, collectionId, collectionHandle, collection)
        }, {
            hideLoading()
            logger.logError("fetchWishList", it?.localizedMessage, it)
            setupProductsList(title, collectionId, collectionHandle, collection)
        })
    }

    private fun setupProductsList(
        title: String?,
        collectionId: String?,
        collectionHandle: String?,
        collection: Collection?
    ) {
        this.title = title
        // A given title is posted at once, before the collection resolves.
        title?.let { titleLiveData.postValue(it) }
        when {
            // An id wins over a handle, and a handle wins over the passed collection object.
            collectionId != null -> fetchCollection(collectionId)
            collectionHandle != null -> fetchCollectionByHandle(collectionHandle)
            else -> setupCollection(collection)
        }
        // The filters are hidden when the app settings hold no filter categories at all, whatever
        // the collection's own categories turn out to be.
        if (appConfiguration.getSettings()?.filterCategories.isNullOrEmpty()) hideFiltersSingleEvent.call()
    }

    private fun setupCollection(collection: Collection?) {
        setCollection(collection)
        loadProducts()
    }

    /**
     * The loading shown here is hidden by onFetchCollectionSuccess or onFetchCollectionFailure.
     */
    private fun fetchCollection(collectionId: String) {
        showLoading()
        collectionRepository.fetchCollectionById(
            collectionId,
            ::onFetchCollectionSuccess,
            ::onFetchCollectionFailure
        )
    }

    private fun fetchCollectionByHandle(collectionHandle: String) {
        showLoading()
        collectionRepository.fetchCollectionByHandle(
            collectionHandle,
            ::onFetchCollectionSuccess,
            ::onFetchCollectionFailure
        )
    }

    /**
     * Example: the count is 1 from fetchCollection, then setupCollection raises it to 2 for the
     * filter categories and to 3 for the products, and the hideLoading here leaves 2, so progress
     * stays on until both of those callbacks finish.
     */
    private fun onFetchCollectionSuccess(collection: Collection) {
        setupCollection(collection)
        hideLoading()
    }

    /**
     * The collection stays null, so no products load and the filters dialog cannot open.
     */
    private fun onFetchCollectionFailure(throwable: Throwable) {
        logger.logError("fetchCollection", throwable.localizedMessage, throwable)
        genericErrorLiveData.postValue(R.string.something_went_wrong)
        hideLoading()
    }

    private fun loadProducts(
        fetchNextPage: Boolean = false,
        clearFilters: Boolean = false,
        removeSortSelection: Boolean = false
    ) {
        collection?.let { safeCollection ->
            if (isLoadingMoreItems.not() && collectionRepository.canFetchMore) {
                // These resets happen only when a fetch actually starts, so a skipped call keeps
                // the current filters and sort.
                if (clearFilters) filterQuery = null
                if (removeSortSelection) removeSortSelection()
                fetchProductsRequest?.cancel()
                isLoadingMoreItems = true
                showLoading()
                // The repository tracks paging itself; fetchNextPage asks it for the page after
                // the last one.
                fetchProductsRequest = collectionRepository.fetchCollectionProducts(
                    safeCollection,
                    selectedSortOption,
                    filterQuery,
                    fetchNextPage, {
                        addProducts(it)
                        // Clearing the flag in both callbacks allows the next bottom-reached event
                        // to fetch.
                        isLoadingMoreItems = false
                        loadMoreItemsProgress(isLoadingMoreItems)
                        hideLoading()
                    }, {
                        // A failed page is only logged; no error event reaches the UI.
                        logger.logError("LoadMoreProducts", it?.localizedMessage, it)
                        isLoadingMoreItems = false
                        hideLoading()
                    })
            }
        }
    }

    private fun setupFavoriteData() {
        // Favorite icons show only with the wishlist enabled, and an expired token marks the user
        // as anonymous.
        favoriteDataSingleLiveEvent.postValue(
            CollectionListFavoriteSettingsData(
                shouldShowFavoriteIcon = wishListRepository.isWishListEnabled(),
                isAnonUser = preferencesHelper.userToken.isExpired())
        )
    }

    private fun fetchFilterCategories() {
        collection?.let { safeCollection ->
            showLoading()
            filterRepository.getFilterCategories(safeCollection, { categories ->
                setFilterCategories(categories)
                hideLoading()
            }, {
                // On failure the categories become empty, which hides the filters button.
                setFilterCategories(listOf())
                hideLoading()
            })
        }
    }

    private fun addProducts(newProducts: List<Product>) {
        products.apply {
            addAll(newProducts)
            // The whole accumulated list is converted and flagged again, so rows from earlier
            // pages are posted again together with the new ones.
            val newProductList: List<ProductWithVariant> = updateAllProductsWishlistFlag(products.asProductWithVariantList())
            productsLiveData.postValue(newProductList)
        }
    }

    /**
     * The posted product list is not emptied here; it is replaced when the next page arrives.
     */
    private fun clearData() {
        isLoadingMoreItems = false
        selectedSortOption = null
        products.clear()
        filterQuery = null
        // Resetting the repository's request state makes the next load start again from the first
        // page.
        collectionRepository.resetRequests()
    }

    private fun showLoading() {
        setLoadingCount(loadingCount + 1)
    }

    private fun hideLoading() {
        setLoadingCount(loadingCount - 1)
    }

    private fun addVariantToWishList(productWithVariantId: ProductWithVariantId) {
        // The customer id is needed first; if it cannot be obtained, the row is set back to not
        // favorite and the error is logged.
        userRepository.getUserId({ customerId ->
            wishListRepository.addItemToWishList(
                customerId,
                productWithVariantId.variantId,
                productWithVariantId.product,
                listener = { updateWishlistItemAndRefresh(addToWishlist = true, productWithVariantId) },
                onError = {
                    sendUpdateWishListErrorEvent(it)
                    updateWishlistItemAndRefresh(addToWishlist = false, productWithVariantId)
                })
            // Logged as soon as the add request is issued, before its result is known.
            AnalyticsHelper.logFavoritedItem(productWithVariantId.product)
        }, {
            updateWishlistItemAndRefresh(addToWishlist = false, productWithVariantId)
            onError(it)
        })
    }

    private fun removeProductFromWishlist(productWithVariantId: ProductWithVariantId) {
        wishListRepository.removeProductFromWishList(
            productWithVariantId.product,
            listener = { updateWishlistItemAndRefresh(addToWishlist = false, productWithVariantId) },
            onError = {
                if (it !is NoVariantsToRemoveFromWishlistException) {
                    sendUpdateWishListErrorEvent(it)
                    updateWishlistItemAndRefresh(addToWishlist = true, productWithVariantId)
                }
            })
    }

    @VisibleForTesting
    internal fun updateWishlistItemAndRefresh(
        addToWishlist: Boolean,
        productFavorite: ProductWithVariantId
    ) {
        if (addToWishlist) {
            getWishListVariantsIds().add(productFavorite.variantId)
        } else {
            // The product's variant ids come from the posted list, so removing a product that is
            // not in that list leaves the cache unchanged.
            productsLiveData.value?.firstOrNull { it.product.id == productFavorite.product.id }
                ?.product
                ?.variantsRawIds(rawIdHelper)
                ?.let { getWishListVariantsIds().removeAll(it) }
        }

        productsLiveData.value?.let { productsWithVariants ->
            val indexToRefresh = getIndexOfProduct(productsWithVariants, productFavorite)
            // With index -1, getOrNull returns null, so no flag changes, though -1 is still
            // posted.
            productsWithVariants.getOrNull(indexToRefresh)?.favorite =
                isProductInWishlist(productFavorite.product)

            refreshProductAtIndexLiveEvent.postValue(indexToRefresh)
        }
    }

    private fun updateAllProductsWishlistFlag(productsWithVariants: List<ProductWithVariant>): List<ProductWithVariant> {
        // With an empty cache the flags are left untouched and the list is returned as is.
        if (getWishListVariantsIds().isEmpty()) {
            return productsWithVariants
        }

        productsWithVariants.forEach { productWithVariant ->
            productWithVariant.favorite = isProductInWishlist(productWithVariant.product)
        }
        return productsWithVariants
    }

    private fun isProductInWishlist(
        product: Product
    ): Boolean {
        // A product counts as a favorite when any one of its variants is in the cache.
        return product.variantsRawIds(rawIdHelper).any { getWishListVariantsIds().contains(it) }
    }

    private fun getIndexOfProduct(
        productsWithVariants: List<ProductWithVariant>,
        productWithVariantId: ProductWithVariantId
    ): Int {
        // Matches by product id and returns -1 when none matches.
        return productsWithVariants.indexOfFirst { it.product.id == productWithVariantId.product.id }
    }

    private fun onError(error: Exception) {
        Logger.logError(CollectionViewModel::class.java.simpleName, error.localizedMessage, error)
    }

    private fun loadMoreItemsProgress(isLoadingMoreItems: Boolean) {
        progressLiveData.postValue(isLoadingMoreItems)
    }

    private fun showNoSessionMessage() {
        noSessionSingleLiveEvent.postValue(getNoSessionMessage())
    }

    private fun getNoSessionMessage(): String {
        val applicationName = BelvirexBaseApplication.instance.applicationName

        // Uses the create-account text when account creation is enabled or the setting is missing,
        // and the sign-in text otherwise.
        return if (appConfiguration.getSettings()?.themeOptions?.enableAccountCreation.orTrue()) {
            resourceRepository.getString(R.string.create_account_to_save_favorites, applicationName)
        } else {
            resourceRepository.getString(R.string.sign_in_to_save_favorites, applicationName)
        }
    }

    /**
     * Swaps the collection and refetches its filter categories, but does not reload the products.
     */
    fun updateCollection(collection: Collection) {
        setCollection(collection)
    }
}
