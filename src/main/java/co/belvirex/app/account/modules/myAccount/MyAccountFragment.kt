/*
 * Builds the account screen: it shows a greeting for the customer, a menu of account options, and
 * lists of favourite and recently viewed products, each with an empty state. Two view models are
 * involved: one scoped to this fragment supplies all displayed data and one-off navigation events,
 * and one scoped to the host activity receives the "view all favourites" click. Data flows from
 * LiveData into observer methods that update views or fill adapters, and menu clicks go back to
 * the fragment view model, which answers with events that open other screens. The observers are
 * registered before data is requested, so the first results are received.
 */
package co.belvirex.app.account.modules.myAccount

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.account.R
import co.belvirex.app.account.modules.AccountViewModel
import co.belvirex.app.account.modules.referfriend.ReferFriendActivity
import co.belvirex.app.account.utils.adapters.AccountFavoriteAdapter
import co.belvirex.app.account.utils.adapters.AccountMenuAdapter
import co.belvirex.app.account.utils.enums.AccountMenuOption
import co.belvirex.app.account.utils.listeners.AccountMenuListener
import co.belvirex.app.modules.base.BaseFragment
import co.belvirex.app.utils.adapters.ProductWithVariantAdapter
import co.belvirex.app.utils.customviews.EmptyStateView
import co.belvirex.app.utils.enums.AddressableActivities
import co.belvirex.app.utils.extensions.inflate
import co.belvirex.app.utils.extensions.setSafeOnClickListener
import co.belvirex.app.utils.extensions.setVisible
import co.belvirex.app.utils.extensions.setupObserver
import co.belvirex.app.utils.extensions.setupSingleEventObserver
import co.belvirex.app.utils.extensions.startActivity
import co.belvirex.app.utils.extensions.visible
import co.belvirex.app.utils.listeners.ProductWithVariantIdListener
import co.belvirex.app.utils.pokos.ProductWithVariantId
import com.bumptech.glide.Glide
import com.shopify.buy3.Storefront
import java.io.Serializable

class MyAccountFragment : BaseFragment(), AccountMenuListener {

    /**
     * Scoped to this fragment, so it lives as long as the fragment and is created on first use.
     */
    private val viewModel: MyAccountViewModel by lazy {
        ViewModelProvider(this).get(MyAccountViewModel::class.java)
    }
    private var accountMenuAdapter: AccountMenuAdapter? = null
    private var favoritesAdapter: AccountFavoriteAdapter? = null
    private var recentlyViewedAdapter: ProductWithVariantAdapter? = null

    /**
     * Taken from the host activity so that other screens in that activity can react to its events;
     * it stays null when the host is not an AppCompatActivity, and then the favourites "view all"
     * click does nothing.
     */
    private var accountViewModel: AccountViewModel? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = container.inflate(R.layout.fragment_my_account)

    /**
     * Observers are attached before getUserInfo is called so that none of the emitted values are
     * missed; the adapter fields are still null at that point, and the observers use safe calls,
     * so a list arriving before setupView runs is skipped rather than causing a crash.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        accountViewModel = (activity as? AppCompatActivity)?.let {
            ViewModelProvider(it).get(AccountViewModel::class.java)
        }
        setupObservers()
        viewModel.getUserInfo()
        setupView()
        setupClicks()
    }

    override fun onResume() {
        super.onResume()
        // Hands the resume to the view model on every return to the screen, not just on the first
        // creation.
        viewModel.onResume()
    }

    private fun setupView() {
        setupClicks()
        setupRecyclerViews()
    }

    private fun setupClicks() {
        requireView().findViewById<TextView>(R.id.viewAll).setSafeOnClickListener {
            accountViewModel?.viewAllFavoritesClicked()
        }
    }

    private fun setupRecyclerViews() {
        accountMenuAdapter = AccountMenuAdapter(this)
        requireView().findViewById<RecyclerView>(R.id.accountMenuRecyclerView).adapter = accountMenuAdapter
        // Adds a vertical divider between menu rows; this runs once per view creation, so the
        // decoration is not stacked.
        requireView().findViewById<RecyclerView>(R.id.accountMenuRecyclerView).addItemDecoration(
            DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        )

        // One listener is shared by both product lists, so a tap in favourites or in recently
        // viewed opens product details in the same way.
        val productWithVariantIdListener = object : ProductWithVariantIdListener {
            override fun onProductClicked(productWithVariantId: ProductWithVariantId) {
                showProductWithVariantId(productWithVariantId)
            }
        }

        favoritesAdapter = AccountFavoriteAdapter(Glide.with(this), productWithVariantIdListener)
        requireView().findViewById<RecyclerView>(R.id.favoritesRecyclerView).adapter = favoritesAdapter

        recentlyViewedAdapter = ProductWithVariantAdapter(Glide.with(this), productWithVariantIdListener)
        requireView().findViewById<RecyclerView>(R.id.recentlyViewedRecyclerView).adapter = recentlyViewedAdapter
    }

    private fun setupObservers() {
        // Each pair links a LiveData to the method that renders it; the single-event variants are
        // used for navigation so that an event is handled once rather than each time it is
        // observed.
        setupObserver(viewModel.customerLiveData to ::customerObserver)
        setupObserver(viewModel.progressLiveData to ::progressObserver)
        setupObserver(viewModel.favoriteItemsLiveData to ::favoritesObserver)
        setupObserver(viewModel.recentlyViewedItemsLiveData to ::recentlyViewedObserver)
        setupObserver(viewModel.showEmptyFavoritesView to ::showEmptyFavoritesViewObserver)
        setupObserver(viewModel.showEmptyRecentlyViewedView to ::showEmptyRecentlyViewedViewObserver)
        setupObserver(viewModel.accountMenuOptionsLiveData to ::accountMenuOptionsObserver)
        setupSingleEventObserver(viewModel.showMyLoyaltyRewards to ::showMyLoyaltyRewardObserver)
        setupObserver(viewModel.showProductDetailsLiveEvent to ::showProductDetailsObserver)
        setupObserver(viewModel.isFavoritesVisibleLiveData to ::isFavoritesVisibleObserver)
        setupObserver(viewModel.showSubscriptionsOnWebLiveEvent to ::showSubscriptionsOnWeObserver)
        setupSingleEventObserver(viewModel.showMyOrdersLiveEvent to ::showMyOrdersObserver)
        setupSingleEventObserver(viewModel.showReferFriendViewLiveEvent to ::showReferFriendObserver)
        setupSingleEventObserver(viewModel.showMySubscriptionsLiveEvent to ::showMySubscriptionsObserver)
    }

    private fun showProductWithVariantId(productWithVariantId: ProductWithVariantId) {
        showProductScreen(productWithVariantId.product, productWithVariantId.variantId)
    }

    @Suppress("SameParameterValue")
    private fun showProductScreen(product: Storefront.Product, variantId: String? = null) {
        // Returns without navigating when the fragment is not attached to an activity, because the
        // package name is needed to build the intent.
        val intent = AddressableActivities.PRODUCT_DETAILS_ACTIVITY.getIntentFor(
            activity?.packageName ?: return
        )
        intent.putExtra("product", product as Serializable)
        // The variant extra is only added when a variant is known; opening a product from the
        // details event passes no variant.
        variantId?.let { intent.putExtra("variant_id", it) }
        // Started from the activity with request code 42, so the result is delivered to the
        // activity rather than to this fragment.
        activity?.startActivityForResult(intent, 42)
    }

    private fun progressObserver(isLoading: Boolean) {
        requireView().findViewById<ProgressBar>(R.id.progressIndicator).setVisible(isLoading)
    }

    private fun customerObserver(customer: Storefront.Customer) {
        // Uses the string resource from the main app module, filled in with the customer's display
        // name.
        requireView().findViewById<TextView>(R.id.hiUserLabel).text = getString(
            co.belvirex.app.R.string.hi_user,
            customer.displayName
        )
    }

    private fun favoritesObserver(items: List<ProductWithVariantId>) {
        favoritesAdapter?.setProducts(items)
    }
    private fun recentlyViewedObserver(items: List<ProductWithVariantId>) {
        // The recently viewed section is made visible as soon as any data or empty state arrives,
        // and it is never hidden again here.
        requireView().findViewById<ConstraintLayout>(R.id.recentlyViewedSection).visible()
        recentlyViewedAdapter?.bind(items)
    }

    /**
     * Shows either the list or the empty-state view, never both; for example, isEmpty = true hides
     * favoritesLayout and shows favoriteEmptyStateView.
     */
    private fun showEmptyFavoritesViewObserver(isEmpty: Boolean) {
        requireView().findViewById<LinearLayout>(R.id.favoritesLayout).setVisible(!isEmpty)
        requireView().findViewById<EmptyStateView>(R.id.favoriteEmptyStateView).setVisible(isEmpty)
    }

    private fun showEmptyRecentlyViewedViewObserver(isEmpty: Boolean) {
        requireView().findViewById<ConstraintLayout>(R.id.recentlyViewedSection).visible()
        requireView().findViewById<LinearLayout>(R.id.recentlyViewedLayout).setVisible(!isEmpty)
        requireView().findViewById<EmptyStateView>(R.id.recentlyViewedEmptyStateView).setVisible(isEmpty)
    }

    private fun accountMenuOptionsObserver(accountMenuOptions: List<AccountMenuOption>) {
        accountMenuAdapter?.setAccountMenuOptions(accountMenuOptions)
    }

    /**
     * Menu taps are passed to the view model, which decides the destination and answers through
     * one of the show*LiveEvent observers below.
     */
    override fun onAccountMenuOptionClicked(accountMenuOption: AccountMenuOption) {
        viewModel.onAccountMenuOptionClicked(accountMenuOption)
    }

    private fun showMyOrdersObserver() {
        startActivity(AddressableActivities.MY_ORDERS_ACTIVITY)
    }

    private fun showReferFriendObserver() {
        startActivity(ReferFriendActivity::class.java)
    }

    private fun showMySubscriptionsObserver() {
        startActivity(AddressableActivities.SUBSCRIPTIONS_ACTIVITY)
    }

    private fun showMyLoyaltyRewardObserver() {
        startActivity(AddressableActivities.MY_LOYALTY_REWARDS_ACTIVITY)
    }

    /**
     * Opens the subscription portal in the app's web view screen, passing the address in the "url"
     * extra.
     */
    private fun showSubscriptionsOnWeObserver(subscriptionPortalWebUrl: String) {
        val intent = AddressableActivities.WEBVIEW_ACTIVITY.getIntentFor(packageName)
        intent.putExtra("url", subscriptionPortalWebUrl)
        startActivity(intent)
    }

    private fun showProductDetailsObserver(product: Storefront.Product) {
        showProductScreen(product)
    }

    /**
     * Controls the whole favourites section, which is separate from the list versus empty-state
     * switch in showEmptyFavoritesViewObserver.
     */
    private fun isFavoritesVisibleObserver(isFavoritesVisible: Boolean) {
        requireView().findViewById<ConstraintLayout>(R.id.favoritesSectionLayout).setVisible(isFavoritesVisible)
    }
}
