/*
 * Backs the account screen by building its menu once from the enabled features and then loading
 * the customer, wishlist and recently viewed lists into LiveData when the screen asks for them. A
 * shared counter, itemsLoadingCount, tracks requests still in flight. Each fetch raises it before
 * calling its repository and lowers it in both the success and error callbacks, so the progress
 * flag stays true until every pending request has answered. onResume refreshes wishlist visibility
 * and both lists, while menu and product clicks become one-shot SingleLiveEvents that the screen
 * observes for navigation.
 */
package co.belvirex.app.account.modules.myAccount

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import co.belvirex.app.account.utils.enums.AccountMenuOption
import co.belvirex.app.loyalty.utils.repositories.LoyaltyRepository
import co.belvirex.app.loyalty.utils.repositories.LoyaltyRepositoryInterface
import co.belvirex.app.utils.dataSources.referfriend.ReferFriendDataSource
import co.belvirex.app.utils.dataSources.referfriend.TalkableDataSource
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.listeners.ItemsClickListener
import co.belvirex.app.utils.pokos.ProductWithVariantId
import co.belvirex.app.utils.repositories.recentlyviewed.RecentlyViewedRepository
import co.belvirex.app.utils.repositories.recentlyviewed.RecentlyViewedRepositoryInterface
import co.belvirex.app.utils.repositories.recharge.RechargeRepository
import co.belvirex.app.utils.repositories.recharge.RechargeRepositoryInterface
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepositoryInterface
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.app.utils.repositories.user.UserRepositoryInterface
import co.belvirex.app.utils.repositories.wishlist.WishListRepository
import co.belvirex.app.utils.repositories.wishlist.WishListRepositoryInterface

import com.shopify.buy3.Storefront

/**
 * The first four repositories are kept as properties, but the refer, recharge and loyalty sources
 * are read only in init to decide the menu.
 */
class MyAccountViewModel(
    private var userRepository: UserRepositoryInterface = UserRepository,
    private val wishListRepository: WishListRepositoryInterface = WishListRepository,
    private val recentlyViewedRepository: RecentlyViewedRepositoryInterface = RecentlyViewedRepository,
    private val shopifyStoreRepository: ShopifyStoreRepositoryInterface = ShopifyStoreRepository,
    referFriendDataSource: ReferFriendDataSource = TalkableDataSource,
    rechargeRepository: RechargeRepositoryInterface = RechargeRepository,
    loyaltyRepository: LoyaltyRepositoryInterface = LoyaltyRepository
) : ViewModel() , ItemsClickListener  {

    /**
     * Number of outstanding requests; for example, onResume with the wishlist enabled goes 0 to 1
     * to 2, the first callback drops it to 1 so loading stays shown, and the second drops it to 0
     * and hides it.
     */
    private var itemsLoadingCount = 0

    var customerLiveData = MutableLiveData<Storefront.Customer>()
    var progressLiveData = MutableLiveData<Boolean>()

    val favoriteItemsLiveData = MutableLiveData<List<ProductWithVariantId>>()
    val recentlyViewedItemsLiveData = MutableLiveData<List<ProductWithVariantId>>()
    val isFavoritesVisibleLiveData = MutableLiveData<Boolean>()
    /**
     * Set true when the wishlist is disabled, comes back empty or fails to load, and false only
     * when items arrive.
     */
    val showEmptyFavoritesView = MutableLiveData<Boolean>()
    /**
     * Changed only on a successful load, so an error keeps whatever value was posted before.
     */
    val showEmptyRecentlyViewedView = MutableLiveData<Boolean>()

    /**
     * Posted once from init and not rebuilt afterwards.
     */
    val accountMenuOptionsLiveData = MutableLiveData<List<AccountMenuOption>>()

    // Live events
    val showProductDetailsLiveEvent = SingleLiveEvent<Storefront.Product>()

    /**
     * Carries the store account URL so the screen can open subscriptions in a browser.
     */
    val showSubscriptionsOnWebLiveEvent = SingleLiveEvent<String>()

    val showMyOrdersLiveEvent = SingleLiveEvent<Unit>()
    val showReferFriendViewLiveEvent = SingleLiveEvent<Unit>()
    val showMySubscriptionsLiveEvent = SingleLiveEvent<Unit>()
    val showMyLoyaltyRewards = SingleLiveEvent<Unit>()

    init {

        // ORDERS is always first, and the optional entries follow in a fixed order; with refer
        // disabled, loyalty enabled and recharge enabled for web, the list is ORDERS,
        // LOYALTY_REWARDS, SUBSCRIPTIONS_WEB.
        val accountMenuOptions = mutableListOf(
            AccountMenuOption.ORDERS
        )

        if (referFriendDataSource.isEnabled()) {
            accountMenuOptions.add(AccountMenuOption.REFER_FRIEND)
        }
        if (loyaltyRepository.isEnabled) {
            accountMenuOptions.add(AccountMenuOption.LOYALTY_REWARDS)
        }

        if (rechargeRepository.isEnabled()) {
            // At most one subscriptions entry is added, chosen by the web flag.
            val subsOption =
                if (rechargeRepository.getShowSubscriptionsOnWeb()) AccountMenuOption.SUBSCRIPTIONS_WEB else AccountMenuOption.SUBSCRIPTIONS
            accountMenuOptions.add(subsOption)
        }

        accountMenuOptionsLiveData.postValue(accountMenuOptions)

    }

    /**
     * Stores the new count and derives the progress flag from it: any positive count shows
     * loading, while zero or less hides it.
     */
    private fun setItemsLoadingCount(count: Int) {
        itemsLoadingCount = count
        if (itemsLoadingCount > 0) {
            showLoading()
        } else {
            hideLoading()
        }
    }

    /**
     * On error the count is still lowered, but customerLiveData keeps its previous value.
     */
    fun getUserInfo() {
        setItemsLoadingCount(itemsLoadingCount + 1)
        userRepository.getUser({
            customerLiveData.postValue(it)
            setItemsLoadingCount(itemsLoadingCount - 1)
        }, {
            setItemsLoadingCount(itemsLoadingCount - 1)
            // TODO: handle error?
        })
    }

    fun onResume() {
        // Visibility is posted before the fetch, so the section state follows the current setting
        // on every resume.
        isFavoritesVisibleLiveData.postValue(wishListRepository.isWishListEnabled())
        fetchWishList()
        fetchRecentlyViewedList()
    }

    fun onAccountMenuOptionClicked(accountMenuOption: AccountMenuOption) {
        // Each menu option maps to exactly one event, and only SUBSCRIPTIONS_WEB carries a
        // payload.
        when (accountMenuOption) {
            AccountMenuOption.ORDERS -> showMyOrdersLiveEvent.postCall()
            AccountMenuOption.REFER_FRIEND -> showReferFriendViewLiveEvent.postCall()
            AccountMenuOption.SUBSCRIPTIONS -> showMySubscriptionsLiveEvent.postCall()
            AccountMenuOption.SUBSCRIPTIONS_WEB -> showSubscriptionsOnWebLiveEvent.postValue(
                shopifyStoreRepository.getAccountURL()
            )
            AccountMenuOption.LOYALTY_REWARDS -> showMyLoyaltyRewards.call()
        }
    }

    private fun fetchWishList() {

        // A disabled wishlist returns before touching the counter, so it never holds the progress
        // indicator open.
        if (!wishListRepository.isWishListEnabled()) {
            showEmptyFavoritesView()
            return
        }

        setItemsLoadingCount(itemsLoadingCount + 1)
        // Only page 0 is requested.
        wishListRepository.getWishListItems(page = 0, success = { value, hasMore ->
            if (value.isEmpty()) {
                showEmptyFavoritesView()
            } else {
                hideEmptyFavoritesView()
                // The list is posted only when non-empty, so after an empty result the old list
                // may remain and the empty-view flag decides what is shown.
                favoriteItemsLiveData.postValue(value)
            }
            setItemsLoadingCount(itemsLoadingCount - 1)
        }, onError = {
            setItemsLoadingCount(itemsLoadingCount - 1)
            // TODO: Fetch locally wishlist products?
            showEmptyFavoritesView()
        })
    }

    private fun fetchRecentlyViewedList() {
        setItemsLoadingCount(itemsLoadingCount + 1)
        // On error only the counter changes, and the empty flag and list stay as they were.
        recentlyViewedRepository.getItems(success = {
            if (it.isEmpty()) {
                showEmptyRecentlyViewedView()
            } else {
                hideEmptyRecentlyViewedView()
                recentlyViewedItemsLiveData.postValue(it)
            }

            setItemsLoadingCount(itemsLoadingCount - 1)
        }, error = {
            setItemsLoadingCount(itemsLoadingCount - 1)
            // TODO: Fetch locally recently viewed products?
        })

    }

    private fun showLoading() {
        progressLiveData.postValue(true)
    }

    private fun hideLoading() {
        progressLiveData.postValue(false)
    }

    private fun showEmptyFavoritesView() {
        showEmptyFavoritesView.postValue(true)
    }

    private fun hideEmptyFavoritesView() {
        showEmptyFavoritesView.postValue(false)
    }

    private fun showEmptyRecentlyViewedView() {
        showEmptyRecentlyViewedView.postValue(true)
    }

    private fun hideEmptyRecentlyViewedView() {
        showEmptyRecentlyViewedView.postValue(false)
    }

    // region items click listeners
    override fun onProductClicked(
        product: Storefront.Product,
        collectionId: String?,
        isFromPlusSizeCollection: Boolean
    ) {
        // Assigns the value directly rather than posting it as the other events do.
        showProductDetailsLiveEvent.value = product
    }
    // endregion
}
