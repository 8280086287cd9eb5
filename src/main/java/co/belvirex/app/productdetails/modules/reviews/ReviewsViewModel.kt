/*
 * Keeps a product together with its loaded reviews and adds further review pages on request. init
 * posts the starting ProductWithReview. loadMoreReviews fetches the next page through the
 * repository only when no request is running and fewer reviews are held than the total. It then
 * appends the results to the list already held and posts the same object again, so observers
 * redraw. progressLiveData is both the spinner state and the guard against overlapping requests.
 */
package co.belvirex.app.productdetails.modules.reviews

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.belvirex.app.productdetails.models.ProductWithReview
import co.belvirex.app.productdetails.utils.repositories.productreview.ProductReviewRepository
import co.belvirex.app.productdetails.utils.repositories.productreview.ProductReviewRepositoryInterface
import co.belvirex.app.models.ProductReview
import co.belvirex.app.utils.extensions.orZero
import co.belvirex.app.utils.helpers.RawIdHelper
import co.belvirex.app.utils.helpers.RawIdHelperInterface
import com.shopify.buy3.Storefront

class ReviewsViewModel(
    private val productReviewRepository: ProductReviewRepositoryInterface = ProductReviewRepository,
    private val rawIdHelper: RawIdHelperInterface = RawIdHelper
) : ViewModel() {

    // The product screen already loaded page 1, so the first "load more" asks for page 2.
    var page = 1

    /**
     * The reviews inside this object are changed in place, so its value is the one list that grows
     * page by page.
     */
    var productWithReviewLiveData: MutableLiveData<ProductWithReview> = MutableLiveData()
    val progressLiveData: MutableLiveData<Boolean> = MutableLiveData()

    private val product: Storefront.Product?
        get() = productWithReviewLiveData.value?.product

    private val productReview: ProductReview?
        get() = productWithReviewLiveData.value?.productReview

    /**
     * A null value counts as not loading, so the first request is allowed before any progress was
     * posted.
     */
    private val isLoadingNextPage
        get() = progressLiveData.value == true

    fun init(productWithReview: ProductWithReview) {
        // postValue applies the value later on the main thread, so the getters above read null
        // until that happens.
        productWithReviewLiveData.postValue(productWithReview)
    }

    fun loadMoreReviews() {

        // Both counts go through orZero. With 10 reviews and a total of 25 a page is fetched. With
        // no review data, 0 < 0 fails and nothing happens.
        if (!isLoadingNextPage && productReview?.reviews?.size.orZero() < productReview?.total.orZero()) {

            // Without a product the method returns before the spinner is shown, so no loading
            // state is left set.
            rawIdHelper.rawId(product ?: return).let {

                showLoading()

                // The page is advanced before the request, and a failed page is not retried because
                // the counter stays advanced.
                productReviewRepository.fetchProductReviews(
                    productId = it,
                    page = ++page,
                    success = { productReviews ->

                        hideLoading()

                        productWithReviewLiveData.value?.productReview?.reviews?.addAll(productReviews.reviews)

                        // Posted, as the callback may come off the main thread
                        productWithReviewLiveData.postValue(productWithReviewLiveData.value)
                    },
                    error = {
                        hideLoading()
                    }
                )
            }
        }
    }

    /**
     * Posting rather than setting means isLoadingNextPage may still read false just after this
     * call.
     */
    private fun showLoading() {
        progressLiveData.postValue(true)
    }

    private fun hideLoading() {
        progressLiveData.postValue(false)
    }

}
