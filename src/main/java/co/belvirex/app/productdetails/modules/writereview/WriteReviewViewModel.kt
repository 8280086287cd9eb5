/*
 * Validates a review form and posts it for the product set through init, reporting back through
 * three LiveData streams that the screen observes. submitClicked stops at the first bad field and
 * emits its error resource id. Only a valid form reaches postReview, which builds a Review,
 * toggles progress around the repository call and ends in a success event or a generic retry
 * error.
 */
package co.belvirex.app.productdetails.modules.writereview

import android.util.Patterns

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import co.belvirex.app.R
import co.belvirex.app.models.Review
import co.belvirex.app.productdetails.utils.repositories.productreview.ProductReviewRepository
import co.belvirex.app.productdetails.utils.repositories.productreview.ProductReviewRepositoryInterface
import co.belvirex.app.utils.helpers.SingleLiveEvent

import com.shopify.buy3.Storefront

/**
 * Because the only parameter has a default, Kotlin also emits a no-argument constructor that
 * ViewModelProvider's default factory can use. Another ProductReviewRepositoryInterface can also
 * be passed in directly.
 */
class WriteReviewViewModel(
    private val productReviewRepository: ProductReviewRepositoryInterface = ProductReviewRepository,
) : ViewModel() {

    var product: Storefront.Product? = null

    var errorLiveEvent = SingleLiveEvent<Int>()
    val progressLiveData = MutableLiveData<Boolean>()
    val successMessageLiveEvent = SingleLiveEvent<Unit>()

    fun init(product: Storefront.Product) {
        this.product = product
    }

    fun submitClicked(
        rating: Float,
        name: String,
        email: String,
        title: String,
        message: String
    ) {
        val error = getErrorIfFieldIsInvalid(
            name = name,
            email = email,
            title = title
        )

        if (error != null) {
            errorLiveEvent.postValue(error)
            return
        }

        postReview(rating, name, email, title, message)
    }

    private fun getErrorIfFieldIsInvalid(
        name: String,
        email: String,
        title: String,
    ): Int? {
        // Checks run in order and the first failure wins: name "Ann", email "ann@" and a blank
        // title yield invalid_email_error, not review_title_error. Message and rating are never
        // checked.
        return when {
            name.isBlank() -> R.string.empty_name_error

            email.isBlank() -> R.string.empty_email_error

            !email.isValidEmail() -> R.string.invalid_email_error

            title.isBlank() -> R.string.review_title_error

            else -> null
        }
    }

    private fun postReview(
        rating: Float,
        name: String,
        email: String,
        title: String,
        message: String
    ) {
        // Without a prior init, nothing is shown or posted.
        val product = product ?: return
        val review = Review(
            title = title,
            reviewerName = name,
            body = message,
            rating = rating,
            reviewerEmail = email
        )

        showLoading()
        // Both callbacks clear the progress indicator before posting their event. Every failure
        // becomes try_again_error, and its throwable, which may be null, is only printed.
        productReviewRepository.postReview(
            review = review,
            product = product,
            success = {
                hideLoading()
                successMessageLiveEvent.postCall()
            },
            error = {
                hideLoading()
                it?.printStackTrace()
                errorLiveEvent.postValue(R.string.try_again_error)
            }
        )
    }

    private fun showLoading() { progressLiveData.postValue(true) }

    private fun hideLoading() { progressLiveData.postValue(false) }

    private fun String.isValidEmail(): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(this).matches()
    }
}
