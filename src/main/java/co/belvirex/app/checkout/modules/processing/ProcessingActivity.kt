/*
 * Shows the outcome of a checkout. It reads a payment type from the launching intent and passes it
 * to ProcessingViewModel, then only reacts to what the view model emits. Error events show a
 * dialog whose dismissal cancels and closes the screen. The product list feeds the adapter.
 * Checkout state switches the layout between a progress view and a completed or out-of-stock
 * summary. The screen ends with RESULT_CANCELED after an error and RESULT_OK after either final
 * state, and the continue button just calls finish.
 */
package co.belvirex.app.checkout.modules.processing

import android.app.Activity
import android.os.Bundle
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.checkout.R
import co.belvirex.app.checkout.utils.adapters.ReviewProductsAdapter
import co.belvirex.app.checkout.utils.enums.CheckoutState
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.utils.enums.PaymentType
import co.belvirex.app.utils.extensions.getViewModel
import co.belvirex.app.utils.extensions.gone
import co.belvirex.app.utils.extensions.setDefaultRippleTint
import co.belvirex.app.utils.extensions.setSafeOnClickListener
import co.belvirex.app.utils.extensions.setupObserver
import co.belvirex.app.utils.extensions.showErrorDialog
import co.belvirex.app.utils.extensions.visible
import com.bumptech.glide.Glide
import co.belvirex.app.modules.base.BaseActivity
import co.belvirex.app.R as AppR

class ProcessingActivity : BaseActivity() {
    /**
     * Resolved lazily, on its first use inside onCreate, so it is never requested before the
     * activity exists.
     */
    private val viewModel: ProcessingViewModel by lazy(::getViewModel)
    /**
     * Nullable because it is created in setupView, which runs after the observers are registered,
     * and productsObserver reaches it only through a safe call.
     */
    private var adapter: ReviewProductsAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_processing)

        // The safe cast gives null when the extra is absent or holds another type, so setup must
        // accept a null payment type.
        viewModel.setup(intent.getSerializableExtra("paymentType") as? PaymentType)
        // Registering observers before building views is fine because LiveData delivers only once
        // the activity is started, after onCreate has finished.
        setupObservers()
        setupView()
        setupClicks()
    }

    private fun setupView() {
        adapter = ReviewProductsAdapter(Glide.with(this))
        findViewById<RecyclerView>(R.id.productsRecyclerView).adapter = adapter
        findViewById<AppCompatButton>(R.id.continueButton).setDefaultRippleTint()
    }

    private fun setupClicks() {
        findViewById<AppCompatButton>(R.id.continueButton).setSafeOnClickListener {
            finish()
        }
    }

    /**
     * run puts the view model's streams in scope, and each pair binds one stream to its handler
     * with this activity as lifecycle owner.
     */
    private fun setupObservers() = viewModel.run {
        setupObserver(owner = this@ProcessingActivity, errorLiveEvent to this@ProcessingActivity::errorObserver)
        setupObserver(owner = this@ProcessingActivity, userErrorLiveEvent to this@ProcessingActivity::userErrorObserver)
        setupObserver(owner = this@ProcessingActivity, productsLiveData to this@ProcessingActivity::productsObserver)
        setupObserver(owner = this@ProcessingActivity, checkoutStateLiveData to this@ProcessingActivity::checkoutStateObserver)
    }

    /**
     * The Int is handed to showErrorDialog as-is. Either error path closes the screen with a
     * cancelled result once the dialog is dismissed.
     */
    private fun errorObserver(resource: Int) {
        showErrorDialog(this, resource) { finishWithError() }
    }

    private fun userErrorObserver(message: String) {
        showErrorDialog(this, message) { finishWithError() }
    }

    private fun finishWithError() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    private fun productsObserver(products: List<CartItem>) {
        // Each emission replaces the whole list held by the adapter.
        adapter?.products = products
    }

    private fun checkoutStateObserver(state: CheckoutState) {
        when (state) {
            // While processing, the icon, product list and continue button are hidden, so the
            // button cannot close the screen mid-checkout.
            CheckoutState.PROCESSING -> {
                findViewById<ImageView>(R.id.processingIcon).gone()
                findViewById<RecyclerView>(R.id.productsRecyclerView).gone()
                findViewById<ProgressBar>(R.id.progressBar).visible()
                findViewById<TextView>(R.id.processingTitle).text = getString(AppR.string.processing_title)
                findViewById<TextView>(R.id.processingSubtitle).text = getString(AppR.string.processing_subtitle)
                findViewById<AppCompatButton>(R.id.continueButton).gone()
            }
            CheckoutState.COMPLETE -> {
                findViewById<ImageView>(R.id.processingIcon).visible()
                findViewById<RecyclerView>(R.id.productsRecyclerView).visible()
                findViewById<ProgressBar>(R.id.progressBar).gone()
                findViewById<ImageView>(R.id.processingIcon).setImageResource(R.drawable.ic_check)
                findViewById<TextView>(R.id.processingTitle).text = getString(AppR.string.checkout_completed_title)
                findViewById<TextView>(R.id.processingSubtitle).text = getString(AppR.string.checkout_completed_message)
                findViewById<AppCompatButton>(R.id.continueButton).setText(AppR.string.continue_shopping)
                findViewById<AppCompatButton>(R.id.continueButton).visible()
                // Only the result is set here, and the screen stays open until the user taps
                // continue.
                setResult(Activity.RESULT_OK)
            }
            CheckoutState.OUT_OF_STOCK -> {
                findViewById<ImageView>(R.id.processingIcon).visible()
                findViewById<RecyclerView>(R.id.productsRecyclerView).visible()
                findViewById<ProgressBar>(R.id.progressBar).gone()
                findViewById<ImageView>(R.id.processingIcon).setImageResource(R.drawable.ic_warning)
                findViewById<TextView>(R.id.processingTitle).text = getString(AppR.string.out_of_stock_title)
                findViewById<TextView>(R.id.processingSubtitle).text = getString(AppR.string.out_of_stock_subtitle)
                findViewById<AppCompatButton>(R.id.continueButton).setText(AppR.string.review_cart)
                findViewById<AppCompatButton>(R.id.continueButton).visible()
                // Out of stock also reports RESULT_OK, so the caller cannot tell it from
                // completion by the result code alone.
                setResult(Activity.RESULT_OK)
            }
            else -> {}
        }
    }
}
