/*
 * Screen for rating and reviewing a product. It reads the product and a starting rating from the
 * launching intent and passes the form's values to WriteReviewViewModel on submit. It then shows
 * the view model's errors as dialogs, its progress in an indicator, and its success as a dialog
 * that closes the screen.
 */
package co.belvirex.app.productdetails.modules.writereview

import android.os.Bundle

import androidx.annotation.StringRes
import androidx.lifecycle.ViewModelProvider

import co.belvirex.app.modules.base.BaseToolbarActivity
import co.belvirex.app.productdetails.R
import co.belvirex.app.utils.extensions.showAlertDialog
import co.belvirex.app.utils.extensions.showErrorDialog
import co.belvirex.app.utils.extensions.setupObserver
import co.belvirex.app.utils.extensions.setupSingleEventObserver
import co.belvirex.app.utils.extensions.setupToolbar
import co.belvirex.app.utils.extensions.setSafeOnClickListener
import co.belvirex.app.utils.extensions.setVisible

import com.shopify.buy3.Storefront

import kotlinx.android.synthetic.main.activity_write_review.*

class WriteReviewActivity : BaseToolbarActivity() {

    // Scoped to this activity through ViewModelProvider, so the same view model, along with the
    // product given to init, is kept across configuration changes.
    private val viewModel by lazy {
        ViewModelProvider(this).get(WriteReviewViewModel::class.java)
    }

    // Rating shown when the intent carries no Float under "product_review".
    private val defaultRating = 5f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before processIntent and setupView, since both touch its
        // synthetic views such as ratingBar.
        setContentView(R.layout.activity_write_review)
        processIntent()
        setupView()
        setupObservers()
    }

    private fun processIntent() {
        this.intent.apply {
            ratingBar.rating = getSerializableExtra("product_review") as? Float ?: defaultRating
            // The return leaves processIntent when the product extra is missing or is not a
            // Storefront.Product. init is then never called, so the view model's postReview does
            // nothing on submit.
            viewModel.init(getSerializableExtra("product") as? Storefront.Product ?: return)
        }
    }

    private fun setupView() {
        setupToolbar(toolbar, co.belvirex.app.R.string.write_a_review)
        submitButton.setSafeOnClickListener {
            viewModel.submitClicked(
                rating = ratingBar.rating,
                name = nameInputField.text,
                email = emailInputField.text,
                title = titleInputField.text,
                message = messageInputField.text
            )
        }
    }

    private fun setupObservers() {
        with(viewModel) {
            setupObserver(errorLiveEvent to ::errorObserver)
            setupObserver(progressLiveData to ::progressObserver)
            setupSingleEventObserver(successMessageLiveEvent to ::successMessageObserver)
        }
    }

    private fun errorObserver(@StringRes errorMessage: Int) {
        showErrorDialog(errorMessage)
    }

    private fun progressObserver(loading: Boolean) {
        progressIndicator.setVisible(loading)
    }

    // Dismissing the dialog by its negative button or by cancelling closes the screen.
    private fun successMessageObserver() {
        showAlertDialog(
            message = getString(co.belvirex.app.R.string.review_title_success),
            negativeButtonOnClick = { finish() },
            onCancelOnClick = { finish() }
        )
    }
}
