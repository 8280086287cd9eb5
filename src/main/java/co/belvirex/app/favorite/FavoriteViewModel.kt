/*
 * Loads the wish list page by page and exposes it as LiveData for the favourites screen, together
 * with empty, loading, share and item-click state. Construction starts the request for page 0.
 * onBottomReached advances currentPage and requests the next page, while isLoadingPage and
 * didLoadAllProducts stop overlapping or further requests. Each successful page is appended to the
 * list already posted, with a Share entry put first on the first page when the wish-list data
 * source is enabled. Share and item taps arrive through the listener interfaces and are forwarded
 * as single events.
 */
package co.belvirex.app.favorite

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.belvirex.app.favorite.utils.sealeds.FavoriteItem
import co.belvirex.app.utils.dataSources.wishlist.SimplisticDataSource
import co.belvirex.app.utils.dataSources.wishlist.WishlistInterface
import co.belvirex.app.utils.extensions.addAsFirst
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.listeners.FavoriteListener
import co.belvirex.app.utils.listeners.ScrollBottomListener
import co.belvirex.app.utils.pokos.ProductWithVariantId
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.app.utils.repositories.user.UserRepositoryInterface
import co.belvirex.app.utils.repositories.wishlist.WishListRepository
import co.belvirex.app.utils.repositories.wishlist.WishListRepositoryInterface

class FavoriteViewModel(
    private val wishListRepository: WishListRepositoryInterface = WishListRepository,
    private var userRepository: UserRepositoryInterface = UserRepository,
    private val simplisticDataSource: WishlistInterface = SimplisticDataSource) : ViewModel(), FavoriteListener, ScrollBottomListener {

    /**
     * Taken from the second argument of the success callback; once it is true, neither
     * fetchWishList nor onBottomReached issues more requests.
     */
    private var didLoadAllProducts = false
    /**
     * Set before a request and cleared in both callbacks, so at most one page request runs at a
     * time.
     */
    private var isLoadingPage = false
    private var currentPage = 0

    val favoriteItemsLiveData = MutableLiveData<List<FavoriteItem>>()
    val showEmptyView = MutableLiveData<Boolean>()
    val progressLiveData = MutableLiveData<Boolean>()
    val shareClickSingleEvent = SingleLiveEvent<String>()
    val itemClickSingleEvent = SingleLiveEvent<ProductWithVariantId>()

    init {
        fetchWishList()
    }

    private fun fetchWishList() {
        if (didLoadAllProducts || isLoadingPage) {
            return
        }

        if (!wishListRepository.isWishListEnabled()) {
            showEmptyView()
            return
        }

        showLoading()
        isLoadingPage = true

        // postValue is used throughout because it can be called from any thread and delivers the
        // value on the main thread.
        wishListRepository.getWishListItems(
                currentPage,
                { products, response ->
                    didLoadAllProducts = response

                    val favorites = buildFavoriteItems(products)

                    // An empty result posts the empty flag but leaves favoriteItemsLiveData
                    // unchanged.
                    if (favorites.isEmpty()) {
                        showEmptyView()
                    } else {
                        hideEmptyView()
                        favoriteItemsLiveData.postValue(favorites)
                    }

                    isLoadingPage = false

                    hideLoading()
                },
                {
                    isLoadingPage = false

                    hideLoading()
                    // A failed later page leaves the items already shown in place; the empty view
                    // appears only if nothing has been loaded.
                    if (favoriteItemsLiveData.value.isNullOrEmpty()) {
                        showEmptyView()
                    }
                })
    }

    /**
     * Appends the given products to the items already loaded. A Share item is put first
     * when sharing is enabled and nothing has been loaded yet.
     */
    private fun buildFavoriteItems(products: List<ProductWithVariantId>): List<FavoriteItem> {
        val favoriteItems = arrayListOf<FavoriteItem>()

        val items = products.map { FavoriteItem.Item(it) }
        favoriteItems.addAll(items)

        // Add Share button
        if (simplisticDataSource.isEnabled()) {
            val currentProducts = favoriteItemsLiveData.value
            if (currentProducts == null || currentProducts.isEmpty()) {
                favoriteItems.addAsFirst(FavoriteItem.Share())
            }
        }

        // Example: with sharing enabled, a first page [A, B] gives [Share, A, B]. A second page
        // [C] then finds a non-empty list, adds no Share, and returns [Share, A, B, C].
        return favoriteItemsLiveData.value.orEmpty() + favoriteItems
    }

    private fun showLoading() {
        progressLiveData.postValue(true)
    }

    private fun hideLoading() {
        progressLiveData.postValue(false)
    }

    private fun showEmptyView() {
        showEmptyView.postValue(true)
    }

    private fun hideEmptyView() {
        showEmptyView.postValue(false)
    }

    override fun onItemClick(product: ProductWithVariantId) {
        itemClickSingleEvent.postValue(product)
    }

    override fun onShareClick() {
        // The user id is fetched asynchronously; the fragment turns the posted id into the share
        // link.
        userRepository.getUserId({ userId ->
            shareClickSingleEvent.postValue(userId)
        })
    }

    override fun onBottomReached() {
        if (didLoadAllProducts || isLoadingPage) {
            return
        }
        // The same guard as in fetchWishList is checked before incrementing, so the page only
        // advances when a request will follow.
        currentPage++
        fetchWishList()
    }

}
