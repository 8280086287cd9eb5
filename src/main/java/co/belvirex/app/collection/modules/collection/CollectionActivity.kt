/*
 * A product list screen for one collection, built from ids, a handle or a Collection object passed
 * in the launching Intent or deep link. CollectionViewModel holds the state and logic; the
 * activity forwards list, sort, favorite and scroll events to it and renders its LiveData through
 * observers registered once in onCreate. Product details are opened for a result, and the returned
 * action either updates the wishlist through the view model or opens the cart. A floating actions
 * card holding the filter label slides out while scrolling down and back in while scrolling up,
 * guarded so that only one slide runs at a time.
 */
package co.belvirex.app.collection.modules.collection

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Slide
import androidx.transition.TransitionManager
import co.belvirex.app.collection.R
import co.belvirex.app.collection.modules.filters.FilterDialog
import co.belvirex.app.collection.utils.pokos.FilterDialogData
import co.belvirex.app.collection.utils.pokos.ProductWithCollectionDetails
import co.belvirex.app.models.app.ProductWithVariant
import co.belvirex.app.modules.base.BaseToolbarActivity
import co.belvirex.app.modules.quickadd.QuickAddDialogFragment
import co.belvirex.app.search.models.sort.BaseSortOption
import co.belvirex.app.search.utils.adapters.SortAdapter
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.adapters.CollectionsAdapter
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.customviews.CartIconView
import co.belvirex.app.utils.customviews.EmptyStateView
import co.belvirex.app.utils.enums.AddressableActivities
import co.belvirex.app.utils.enums.CollectionResultAction
import co.belvirex.app.utils.extensions.getViewModel
import co.belvirex.app.utils.extensions.orFalse
import co.belvirex.app.utils.extensions.removeItemAnimator
import co.belvirex.app.utils.extensions.onScrolled
import co.belvirex.app.utils.extensions.updateLayoutOnTransitionEnd
import co.belvirex.app.utils.extensions.setSafeOnClickListener
import co.belvirex.app.utils.extensions.isVisible
import co.belvirex.app.utils.extensions.gone
import co.belvirex.app.utils.extensions.visible
import co.belvirex.app.utils.extensions.setupToolbar
import co.belvirex.app.utils.extensions.updateToolbarItemsColor
import co.belvirex.app.utils.extensions.updateBackgroundColor
import co.belvirex.app.utils.extensions.showErrorDialog
import co.belvirex.app.utils.extensions.showSessionRequiredToTrackFavsAlertDialog
import co.belvirex.app.utils.extensions.setupObserver
import co.belvirex.app.utils.extensions.setupSingleEventObserver
import co.belvirex.app.utils.listeners.FavoriteProductListener
import co.belvirex.app.utils.listeners.ItemsClickListener
import co.belvirex.app.utils.listeners.ScrollBottomListener
import co.belvirex.app.utils.pokos.CollectionListFavoriteSettingsData
import co.belvirex.app.utils.pokos.ProductWithVariantId
import com.bumptech.glide.Glide
import com.shopify.buy3.Storefront

const val SCROLL_DELTA = 40

class CollectionActivity : BaseToolbarActivity(), ItemsClickListener, ScrollBottomListener, FavoriteProductListener {

    /**
     * Created in onCreate before setupView, because setupView attaches it to the RecyclerView; the
     * observers reach it through safe calls.
     */
    private var adapter: CollectionsAdapter? = null
    private val viewModel by lazy<CollectionViewModel>(this::getViewModel)
    private var sortAdapter: SortAdapter? = null
    /**
     * One Slide transition reused for every show and hide; setupActionsCard makes the actions card
     * its target.
     */
    private val slideTransition = Slide(Gravity.TOP)
    /**
     * Set when a slide starts and cleared by the end callback, so scroll events during a slide are
     * ignored instead of stacking transitions.
     */
    private var isRunningAnimation = false
    /**
     * True only when the card is hidden and no slide is in progress, so repeated upward scroll
     * events trigger one slide in.
     */
    private val canShowActionsCard
        get() = !findViewById<ConstraintLayout>(R.id.actionsCard).isVisible && !isRunningAnimation
    private val canHideActionsCard
        get() = findViewById<ConstraintLayout>(R.id.actionsCard).isVisible && !isRunningAnimation

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_collection)
        // A deep link's collection_id query parameter wins over an extra of the same name; for
        // example, a URI ending in ?collection_id=42 gives "42" even if the extra is also set.
        val collectionId = intent?.data?.getQueryParameter("collection_id") ?: intent?.getStringExtra("collection_id")
        val collectionShopifyId = intent?.getStringExtra("collection_shopify_id")
        val collectionHandle = intent?.getStringExtra("collectionHandle")
        val collection = intent?.getSerializableExtra("collection") as? Storefront.Collection
        // Null when no title extra was passed; otherwise it is upper-cased before it reaches the
        // view model.
        val title = intent.getStringExtra("title")?.toUpperCase()
        // The quick add flag is true only when the whole configuration chain resolves to true; a
        // null anywhere along it gives false.
        adapter = CollectionsAdapter(
            Glide.with(this),
            this,
            this,
            BelvirexConfiguration.app?.settings?.themeOptions?.isQuickAddProductEnabled == true,
            this,
            collection
        )
        setupView()
        viewModel.onCreate(title, collectionId, collectionShopifyId, collectionHandle, collection)
        // Observers are registered after viewModel.onCreate and setupView, so any value they
        // deliver finds the views and the adapter ready.
        registerObservers()
        // Analytics runs only when a full Collection object was passed, not when the screen was
        // opened by id or handle alone.
        collection?.let { AnalyticsHelper.logCollectionViewed(it) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1057 is the request code used in showProductDetailsObserver, so only results from the
        // product details screen are handled; cancelled results and unknown or missing actions do
        // nothing.
        if (requestCode == 1057 && resultCode == Activity.RESULT_OK) {
            when (data?.getSerializableExtra("action") as? CollectionResultAction) {
                CollectionResultAction.FAVORITE_PRODUCT -> getFavoriteExtra(data)
                CollectionResultAction.GO_TO_CART -> navigateToCart()
                else -> {}
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The exit animation is overridden after super has finished the activity, so the screen
        // slides back out in the reverse direction.
        overridePendingTransition(co.belvirex.app.R.anim.left_to_right, co.belvirex.app.R.anim.right_to_left)
    }

    override fun onHomeClicked() {
        super.onHomeClicked()
        overridePendingTransition(co.belvirex.app.R.anim.left_to_right, co.belvirex.app.R.anim.right_to_left)
    }

    private fun navigateToCart() {
        startActivity(AddressableActivities.CART_ACTIVITY.getIntentFor(packageName))
    }

    /**
     * Does nothing unless the result carries a ProductWithVariantId under product_favorite; a
     * missing or non-Boolean add_in_wish_list casts to null and goes through orFalse before it
     * reaches the view model.
     */
    private fun getFavoriteExtra(data: Intent?) {
        data?.let {
            (it.getSerializableExtra("product_favorite") as? ProductWithVariantId)?.let { favoritePad ->
                val addInWishList = (it.getSerializableExtra("add_in_wish_list") as? Boolean).orFalse()
                viewModel.onWishlistItemUpdated(addInWishList, favoritePad)
            }
        }
    }

    private fun setupView() {
        setupActionsCard()
        findViewById<CartIconView>(R.id.cartIconView).setSafeOnClickListener { startCart() }
        setupToolbar(findViewById(R.id.toolbar))
        findViewById<Toolbar>(R.id.toolbar).updateToolbarItemsColor()
        findViewById<Toolbar>(R.id.toolbar).updateBackgroundColor()
        findViewById<RecyclerView>(R.id.recyclerView).removeItemAnimator()
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // The card starts hidden (without a slide: the layout is not laid out yet, so a transition
        // would never end and block showing it). It slides in only when showFiltersButtonObserver
        // fires, which happens once the view model has decided whether filters apply.
        findViewById<ConstraintLayout>(R.id.actionsCard).gone()
    }

    private fun setupActionsCard() {
        findViewById<TextView>(R.id.filterBy).setSafeOnClickListener {
            viewModel.showFilters()
        }
        slideTransition.addTarget(findViewById<ConstraintLayout>(R.id.actionsCard))
    }

    private fun showActionsCard() {
        if (canShowActionsCard)
            startActionsCardAnimation(View.VISIBLE)
    }

    private fun hideActionsCard() {
        if (canHideActionsCard)
            startActionsCardAnimation(View.GONE)
    }

    /**
     * Any running transition on the root layout is ended first so its final state is applied, then
     * the listener is attached and the delayed transition begins before the visibility changes;
     * the transition only animates changes made after beginDelayedTransition.
     */
    private fun startActionsCardAnimation(visibility: Int) {
        isRunningAnimation = true
        TransitionManager.endTransitions(findViewById<ConstraintLayout>(R.id.rootLayout))
        slideTransition.updateLayoutOnTransitionEnd(findViewById<ConstraintLayout>(R.id.rootLayout)) {
            // Runs from the end callback given to updateLayoutOnTransitionEnd and re-enables the
            // show and hide guards.
            isRunningAnimation = false
        }
        TransitionManager.beginDelayedTransition(findViewById<ConstraintLayout>(R.id.rootLayout), slideTransition)
        findViewById<ConstraintLayout>(R.id.actionsCard).visibility = visibility
    }

    private fun setupProductsData(products: List<ProductWithVariant>) {
        // An empty list hides the RecyclerView and shows the empty state view instead; the adapter
        // still receives the list.
        findViewById<RecyclerView>(R.id.recyclerView).isVisible = products.isNotEmpty()
        findViewById<EmptyStateView>(R.id.errorState).isVisible = products.isEmpty()
        adapter?.setProducts(products)
    }

    private fun sortOptionsObserver(sortOptions: List<BaseSortOption>) {
        // Every emission of sort options builds a new SortAdapter; a pick reports its position and
        // option back to the view model, which then publishes the selected index.
        sortAdapter = SortAdapter(this, { postion, sortOption ->
            viewModel.sortItemSelected(postion, sortOption)
        }, sortOptions)
        findViewById<Spinner>(R.id.sortBySpinner).adapter = sortAdapter
    }

    private fun selectedSortIndexObserver(selectedSortIndex: Int) {
        // The safe call drops an index that arrives before any sort options have created the
        // adapter.
        sortAdapter?.setSelectedIndex(selectedSortIndex)
    }

    private fun registerObservers() {
        with(viewModel) {
            setupObserver(productsLiveData to ::setupProductsData)
            setupObserver(sortOptionsLiveData to ::sortOptionsObserver)
            setupObserver(selectedSortIndexLiveData to ::selectedSortIndexObserver)
            setupObserver(progressLiveData to ::onProgressChange)
            setupObserver(showFiltersDialogSingleEvent to ::presentFiltersDialog)
            setupObserver(titleLiveData to ::updateTitle)
            setupSingleEventObserver(hideFiltersSingleEvent to ::hideFilters)
            setupObserver(productsCountLiveData to ::updateProductsCount)
            setupObserver(favoriteDataSingleLiveEvent to ::updateFavoriteData)
            setupObserver(noSessionSingleLiveEvent to ::noSessionObserver)
            setupObserver(genericErrorLiveData to ::genericErrorObserver)
            setupObserver(showFiltersButtonLiveData to ::showFiltersButtonObserver)
            setupObserver(updateWishListErrorLiveEvent to ::updateWishListErrorObserver)
            setupObserver(refreshProductAtIndexLiveEvent to ::refreshProductAtIndexObserver)
            setupObserver(showProductDetailsLiveEvent to ::showProductDetailsObserver)
        }
    }

    private fun refreshProductAtIndexObserver(index: Int) {
        // The index is a position in CollectionsAdapter, so only that row is rebound.
        adapter?.notifyItemChanged(index)
    }

    private fun showProductDetailsObserver(productCollectionId: ProductWithCollectionDetails) {
        AddressableActivities.PRODUCT_DETAILS_ACTIVITY
            .getIntentFor(packageName)
            .apply {
                putExtra("product", productCollectionId.product)
                putExtra("collection_id", productCollectionId.collectionId)
                // The request code is also passed as an extra, and the same value must match the
                // check in onActivityResult.
                putExtra("request_code", 1057)
                putExtra("isFromPlusSizeCollection", productCollectionId.isFromPlusSizeCollection)
            }.let { startActivityForResult(it, 1057) }
    }

    private fun updateWishListErrorObserver(text: String) {
        this.showErrorDialog(text)
    }

    private fun noSessionObserver(noSessionMessage: String) {
        this.showSessionRequiredToTrackFavsAlertDialog(noSessionMessage)
    }

    private fun updateFavoriteData(collectionListFavoriteSettingsData: CollectionListFavoriteSettingsData) {
        adapter?.setCollectionListFavoriteSettingsData(collectionListFavoriteSettingsData)
    }

    private fun updateTitle(title: String) {
        // Upper-cased here as well, so titles from the view model look the same as one passed in
        // the Intent.
        this.setTitle(title.toUpperCase())
    }

    private fun hideFilters() {
        findViewById<TextView>(R.id.filterBy).gone()
    }

    private fun onProgressChange(isLoading: Boolean?) {
        // A null progress value leaves the indicator as it is.
        isLoading?.let {
            if (it)
                findViewById<ProgressBar>(R.id.progressIndicator).visible()
            else
                findViewById<ProgressBar>(R.id.progressIndicator).gone()
        }

    }

    private fun presentFiltersDialog(filterDialogData: FilterDialogData) {
        FilterDialog(this, {
            // The filter query the dialog builds is sent to the view model, which is responsible
            // for reloading the products.
            viewModel.applyFilters(it)
        }, filterDialogData).show()
    }

    // Hides the actions card while scrolling down and shows it again while scrolling up
    private fun setupScrollListener() {
        // Positive dy scrolls the list down; for example dy = 60 hides the card, dy = -60 shows
        // it, and any dy from -40 to 40 changes nothing.
        findViewById<RecyclerView>(R.id.recyclerView).onScrolled { _, _, dy ->
            when {
                dy > 40 -> hideActionsCard()
                dy < -40 -> showActionsCard()
            }
        }
    }

    private fun updateProductsCount(productsCount: Int) {
        findViewById<CartIconView>(R.id.cartIconView).updateProductsCount(productsCount)
    }

    private fun genericErrorObserver(errorRes: Int) {
        // Closing the error dialog finishes the activity, leaving the screen.
        this.showErrorDialog(errorRes) { finish() }
    }

    private fun showFiltersButtonObserver(showFilterButton: Boolean) {
        // Only the filter label depends on the flag; the scroll listener is set up and the card is
        // shown whether the flag is true or false.
        findViewById<TextView>(R.id.filterBy).isVisible = showFilterButton
        setupScrollListener()
        showActionsCard()
    }

    private fun startCart() {
        AddressableActivities.CART_ACTIVITY.getIntentFor(packageName).let {
            startActivity(it)
        }
    }

    override fun onProductClicked(product: Storefront.Product, collectionId: String?, isFromPlusSizeCollection: Boolean) {
        // The click is logged before the view model handles it; only the product is passed on.
        AnalyticsHelper.logCollectionProductClicked(product)
        viewModel.onProductClicked(product)
    }

    override fun onQuickAddClicked(product: Storefront.Product, collection: Storefront.Collection?) {
        QuickAddDialogFragment.newInstance(product, collection).apply {
            show(supportFragmentManager, tag)
        }
    }

    override fun onBottomReached() {
        // Called when the list is scrolled to its end, since the adapter was given this activity
        // as its ScrollBottomListener.
        viewModel.onListBottomReached()
    }

    override fun onFavoriteClicked(
        markAsFavorite: Boolean,
        product: Storefront.Product,
        productVariant: Storefront.ProductVariant
    ) {
        viewModel.onFavoriteClicked(markAsFavorite, product, productVariant)
    }

}
