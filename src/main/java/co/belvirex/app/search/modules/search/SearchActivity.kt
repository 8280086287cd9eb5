/*
 * Runs a product search screen that binds a SearchBar, a results list, a recommendations view and
 * barcode and photo search entry points to SearchViewModel. Typed text goes to the view model
 * through SearchBar callbacks. The view model's LiveData then drives the list contents, the
 * progress bar, the recommendations and which entry points are visible, via observers registered
 * once in onCreate. Scrolling the list feeds shouldLoadMore, and the resulting single event calls
 * loadMore with the current query. Results from the scanner and from product details come back
 * through onActivityResult.
 */
package co.belvirex.app.search.modules.search

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.modules.base.BaseToolbarActivity
import co.belvirex.app.search.R
import co.belvirex.app.search.modules.barcodeScanner.BarcodeScannerActivity
import co.belvirex.app.search.modules.photosearch.PhotoSearchActivity
import co.belvirex.app.search.utils.adapters.ProductSearchAdapter
import co.belvirex.app.search.utils.customviews.SearchBar
import co.belvirex.app.search.utils.customviews.SearchRecommendationsView
import co.belvirex.app.search.utils.listeners.SearchRecommendationListener
import co.belvirex.app.search.utils.pokos.ProductSearchItem
import co.belvirex.app.utils.customviews.EmptyStateView
import co.belvirex.app.utils.enums.AddressableActivities
import co.belvirex.app.utils.extensions.gone
import co.belvirex.app.utils.extensions.hideKeyboard
import co.belvirex.app.utils.extensions.hideToolbarTitle
import co.belvirex.app.utils.extensions.isVisible
import co.belvirex.app.utils.extensions.onScrollPositionChanged
import co.belvirex.app.utils.extensions.setSafeOnClickListener
import co.belvirex.app.utils.extensions.setVisible
import co.belvirex.app.utils.extensions.setupObserver
import co.belvirex.app.utils.extensions.setupSingleEventObserver
import co.belvirex.app.utils.extensions.setupToolbar
import co.belvirex.app.utils.extensions.visible
import co.belvirex.app.utils.listeners.ItemsClickListener
import com.bumptech.glide.Glide
import com.shopify.buy3.Storefront

class SearchActivity : BaseToolbarActivity(), ItemsClickListener, SearchRecommendationListener {

    /**
     * Built lazily on first use; ViewModelProvider(this) scopes it to this activity, so it
     * survives configuration changes while the views are recreated.
     */
    private val viewModel: SearchViewModel by lazy { ViewModelProvider(this).get(SearchViewModel::class.java) }
    /**
     * Nullable only because it is created in onCreate; every later use goes through the safe call.
     */
    private var adapter: ProductSearchAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The adapter must exist before setupView attaches it to the RecyclerView, and
        // setContentView must precede every findViewById call that follows.
        adapter = ProductSearchAdapter(Glide.with(this), this)
        setContentView(R.layout.activity_search)
        setupView()
        setupRecyclerViewScrollBottomTrigger()
        registerObservers()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK, including a cancelled scan or product screen, is
        // ignored.
        if (resultCode != Activity.RESULT_OK) return

        when (requestCode) {
            // REQUEST_CODE_GENERIC is only issued by onProductClicked, so an OK result from
            // product details opens the cart.
            REQUEST_CODE_GENERIC -> {
                startCart()
            }
            REQUEST_CODE_SCAN -> {
                // Nothing happens if the intent or its "scannedCode" extra is null.
                data?.getStringExtra("scannedCode")?.let(viewModel::barcodeCaptured)
            }
        }
    }

    override fun onHomeClicked() {
        // Finishes the activity, running a reverse shared-element transition if one was set up.
        supportFinishAfterTransition()
    }


// ███████████████████████████████████████
// ****                              ****
// **** Utils                         ****
// ****                              ****
// ███████████████████████████████████████

    private fun registerObservers() {
        viewModel.run {
            // Each pair maps a view-model LiveData to the handler that receives its values.
            setupObserver(productsLiveData to ::setupProductsData)
            setupObserver(progressLiveData to ::onProgressChange)
            setupObserver(showBarcodeScannerLiveData to ::showBarcodeScanner)
            // These three bindings pass the recommendations view's property setters directly as
            // handlers, so each emission assigns the property.
            setupObserver(
                showSearchRecommendationsLiveData to findViewById<SearchRecommendationsView>(
                    R.id.searchRecommendationsView
                )::isVisible::set
            )
            setupObserver(
                searchRecommendationsTypeLiveData to findViewById<SearchRecommendationsView>(
                    R.id.searchRecommendationsView
                )::recommendationType::set
            )
            setupObserver(
                searchRecommendationsLiveData to findViewById<SearchRecommendationsView>(
                    R.id.searchRecommendationsView
                )::searchTerms::set
            )
            setupObserver(showPhotoSearchLiveData to ::showPhotoSearch)
            // The load-more handler takes no argument; it reads the query itself when the event
            // fires.
            setupSingleEventObserver(shouldLoadMoreLiveData to ::shouldLoadMoreObserver)
        }
    }

    private fun setupView() {
        findViewById<Toolbar>(R.id.toolbar).apply {
            setupToolbar(this)
            hideToolbarTitle()
        }

        // The adapter is attached here and its instance is kept, so later setProducts calls update
        // this same list.
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        findViewById<LinearLayout>(R.id.barcodeScannerLayout).setSafeOnClickListener {
            startBarcodeScanner()
        }

        findViewById<LinearLayout>(R.id.photoSearchLayout).setSafeOnClickListener {
            openPhotoSearch()
        }

        // Passes this activity as SearchRecommendationListener, so taps on recommendations reach
        // onSearchRecommendationClicked.
        findViewById<SearchRecommendationsView>(R.id.searchRecommendationsView).init(this)

        // The empty state stays hidden until the first products emission decides between it and
        // the list.
        findViewById<EmptyStateView>(R.id.searchEmptyStateView).gone()

        setupEditText()
    }

    private fun setupEditText() {
        // The hint is null when the launching intent has no "hint" extra.
        val hint = intent.getStringExtra("hint")
        findViewById<SearchBar>(R.id.searchBar).apply {
            setup(hint, null, viewModel::onSearchChange, viewModel::onKeyboardSearchButtonClicked)
        }
    }

    private fun setupRecyclerViewScrollBottomTrigger() {
        // The safe cast means no load-more trigger is installed if the RecyclerView has no
        // LinearLayoutManager.
        val layoutManager = findViewById<RecyclerView>(R.id.recyclerView).layoutManager as? LinearLayoutManager
        layoutManager?.let {
            findViewById<RecyclerView>(R.id.recyclerView)
                .onScrollPositionChanged(it, viewModel::shouldLoadMore)
        }
    }

    private fun startCart(){
        AddressableActivities.CART_ACTIVITY.getIntentFor(packageName).apply {
            startActivity(this)
        }
    }

    private fun startBarcodeScanner() {
        startActivityForResult(
            Intent(this, BarcodeScannerActivity::class.java),
            REQUEST_CODE_SCAN
        )

        // Replaces the default transition into the scanner with a fade.
        overridePendingTransition(co.belvirex.app.R.anim.fade_in, co.belvirex.app.R.anim.fade_out)
    }

    private fun openPhotoSearch() {
        Intent(baseContext , PhotoSearchActivity::class.java).apply {
            startActivity(this)
        }
    }

// ███████████████████████████████████████
// ****                              ****
// **** Listeners                     ****
// ****                              ****
// ███████████████████████████████████████

    private fun onProgressChange(isLoading: Boolean) {
        findViewById<ProgressBar>(R.id.progressIndicator).setVisible(isLoading)
    }

    private fun setupProductsData(products: List<ProductSearchItem>) {
        // A non-empty list hides the empty state, shows the list and clears the recycled view pool
        // so no cached holders from earlier results are reused. An empty list hides the list and
        // shows the empty state without touching the adapter.
        if (products.isNotEmpty()) {
            findViewById<EmptyStateView>(R.id.searchEmptyStateView).gone()
            findViewById<RecyclerView>(R.id.recyclerView).apply {
                visible()
                recycledViewPool.clear()
            }
            adapter?.setProducts(products)
        } else {
            findViewById<RecyclerView>(R.id.recyclerView).gone()
            findViewById<EmptyStateView>(R.id.searchEmptyStateView).visible()
        }
    }

    private fun showBarcodeScanner(showBarcode: Boolean?) {
        // A null value is treated as hidden, as it is in showPhotoSearch.
        findViewById<LinearLayout>(R.id.barcodeScannerLayout).setVisible(showBarcode == true)
    }

    private fun showPhotoSearch(show:Boolean?){
        findViewById<LinearLayout>(R.id.photoSearchLayout).setVisible(show == true)
    }

    private fun shouldLoadMoreObserver() {
        // Passing the current search bar text keeps the next page tied to the query on screen.
        viewModel.loadMore(findViewById<SearchBar>(R.id.searchBar).text)
    }

    override fun onProductClicked(product: Storefront.Product, collectionId: String?, isFromPlusSizeCollection: Boolean) {
        // The keyboard is hidden before leaving so it does not stay open over product details.
        hideKeyboard()
        AddressableActivities.PRODUCT_DETAILS_ACTIVITY.getIntentFor(packageName).apply {
            putExtra("product", product)
            putExtra("collection_id", collectionId)
            // Launched for a result so an OK return triggers startCart in onActivityResult.
            startActivityForResult(this, REQUEST_CODE_GENERIC)
        }
    }

    override fun onSearchRecommendationClicked(recommendation: String) {
        // Only writes the recommendation into the search bar; anything further depends on how
        // SearchBar reacts to the new text.
        findViewById<SearchBar>(R.id.searchBar).text = recommendation
    }

// ███████████████████████████████████████
// ****                              ****
// **** Constants                     ****
// ****                              ****
// ███████████████████████████████████████

    companion object {
        /**
         * The two codes let onActivityResult tell scanner results apart from product-details
         * results.
         */
        private const val REQUEST_CODE_SCAN = 1056
        private const val REQUEST_CODE_GENERIC = 42
    }
}
