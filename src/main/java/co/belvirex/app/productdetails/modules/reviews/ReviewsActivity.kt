/*
 * Lists a product's reviews and requests more when the list is scrolled to its end. onCreate hands
 * the intent's ProductWithReview to the view model, registers observers, and then builds the
 * layout and adapter. Each observed ProductWithReview replaces the adapter's data, and the
 * progress flag shows or hides the progress bar. A write-review click opens WriteReviewActivity
 * with that product.
 */
package co.belvirex.app.productdetails.modules.reviews

import android.content.Intent
import android.os.Bundle
import android.widget.ProgressBar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.modules.base.BaseToolbarActivity
import co.belvirex.app.productdetails.R
import co.belvirex.app.productdetails.models.ProductWithReview
import co.belvirex.app.productdetails.modules.writereview.WriteReviewActivity
import co.belvirex.app.productdetails.utils.adapters.AllReviewsAdapter
import co.belvirex.app.productdetails.utils.listeners.WriteReviewListener
import co.belvirex.app.utils.extensions.gone
import co.belvirex.app.utils.extensions.onScrolled
import co.belvirex.app.utils.extensions.orZero
import co.belvirex.app.utils.extensions.setupObserver
import co.belvirex.app.utils.extensions.setupToolbar
import co.belvirex.app.utils.extensions.visible
import com.shopify.buy3.Storefront

class ReviewsActivity : BaseToolbarActivity() {

    private val viewModel by lazy { ViewModelProvider(this).get(ReviewsViewModel::class.java) }

    private var adapter: AllReviewsAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        processIntent()
        registerObservers()
        setupView()
    }

    /**
     * If the extra is missing or is not a ProductWithReview, the safe cast yields null and the
     * view model is never initialised.
     */
    private fun processIntent() {
        (intent.getSerializableExtra("product_with_reviews") as? ProductWithReview)?.let {
            viewModel.init(it)
        }
    }

    private fun setupView() {

        setContentView(R.layout.activity_reviews)

        // Prepare toolbar
        setupToolbar(findViewById(R.id.toolbar), co.belvirex.app.R.string.reviews)

        setupRecyclerView()
    }

    /**
     * The adapter is created here, after the observers were registered, which is why the observer
     * reaches it through a null-safe call.
     */
    private fun setupRecyclerView() {
        adapter = AllReviewsAdapter(object: WriteReviewListener {
            override fun onWriteReviewClicked(productWithReview: ProductWithReview) {
                showWriteReview(productWithReview.product)
            }
        })
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        // Only downward scrolls (positive dy) can trigger paging, so upward or zero scroll events
        // return early.
        findViewById<RecyclerView>(R.id.recyclerView).onScrolled { _, _, dy ->
            if (dy <= 0) return@onScrolled

            // If the layout manager is not a LinearLayoutManager, the safe cast gives null and no
            // paging check runs.
            val linearLayoutManager = (findViewById<RecyclerView>(R.id.recyclerView).layoutManager as? LinearLayoutManager)

            linearLayoutManager?.let {
                val visibleItemCount = linearLayoutManager.childCount
                val pastVisibleItem = linearLayoutManager.findFirstVisibleItemPosition()

                // Paging starts when the last item is visible. For example, 5 visible children
                // starting at position 15 give 5 + 15 = 20, which is at least an itemCount of 20,
                // so more reviews are loaded.
                if ((visibleItemCount.orZero() + pastVisibleItem) >= linearLayoutManager.itemCount) {
                    viewModel.loadMoreReviews()
                }
            }
        }
    }

    private fun registerObservers() {
        setupObserver(viewModel.productWithReviewLiveData to ::productWithReviewObserver)
        setupObserver(viewModel.progressLiveData to ::progressObserver)
    }

    private fun productWithReviewObserver(reviewProduct: ProductWithReview) {
        adapter?.productWithReview = reviewProduct
    }

    private fun progressObserver(isInProgress: Boolean) {
        if (isInProgress) findViewById<ProgressBar>(R.id.progressIndicator).visible()
        else findViewById<ProgressBar>(R.id.progressIndicator).gone()
    }

    /**
     * The product may be null and is put under the "product" key as it is.
     */
    private fun showWriteReview(product: Storefront.Product?) {
        Intent(this, WriteReviewActivity::class.java).apply {
            putExtra("product", product)
            startActivity(this)
        }
    }
}
