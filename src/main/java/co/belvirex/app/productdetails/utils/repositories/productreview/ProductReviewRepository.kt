/*
 * Picks one review data source from the store settings and forwards fetching and posting reviews
 * to it. Every call goes through getDataSource, which re-reads the enabled flags, so the chosen
 * source can change between calls. When no source is enabled, fetch and post do no work and report
 * a generic exception through the optional error callback.
 */
package co.belvirex.app.productdetails.utils.repositories.productreview

import co.belvirex.app.models.ProductReview
import co.belvirex.app.models.Review
import co.belvirex.app.productdetails.utils.dataSources.productreview.ProductReviewDataSourceInterface
import co.belvirex.app.productdetails.utils.dataSources.productreview.StampedProductReviewDataSource
import co.belvirex.app.productdetails.utils.dataSources.productreview.TrustSpotProductReviewDataSource
import co.belvirex.app.productdetails.utils.dataSources.productreview.YotpoProductReviewDataSource
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableRequest
import com.shopify.buy3.Storefront

object ProductReviewRepository: ProductReviewRepositoryInterface {

    /**
     * Provider flags are read from the current store's settings on each use.
     */
    private val isTrustSpotEnabled get() = TrustSpotProductReviewDataSource.isEnabled()
    private val isYotpoEnabled get() = YotpoProductReviewDataSource.isEnabled()
    private val isStampedEnabled get() = StampedProductReviewDataSource.isEnabled()

    /**
     * True exactly when getDataSource finds an enabled source, so callers can hide review features
     * before calling fetch or post.
     */
    override fun isEnabled(): Boolean {
        return getDataSource() != null
    }

    // The first enabled review provider wins, in this order
    private fun getDataSource(): ProductReviewDataSourceInterface? {
        return when {
            isTrustSpotEnabled -> TrustSpotProductReviewDataSource
            isYotpoEnabled -> YotpoProductReviewDataSource
            isStampedEnabled -> StampedProductReviewDataSource
            else -> null
        }
    }

    override fun fetchProductReviews(
        productId: String,
        page: Int,
        success: (ProductReview) -> Unit,
        error: ((Throwable) -> Unit)?
    ) {
        // A null throwable from the data source becomes a generic exception; when getDataSource
        // returns null the elvis branch reports the same message, and a null error callback means
        // nothing is reported.
        getDataSource()?.fetchProductReview(productId, page, success) { error?.invoke(it ?: Exception("Failed to fetch product reviews")) }
            ?: error?.invoke(Exception("Failed to fetch product reviews"))
    }

    override fun postReview(
        review: Review,
        product: Storefront.Product,
        success: () -> Unit,
        error: ((Throwable) -> Unit)?
    ): CancellableRequest? {
        // With no source, the error callback fires and .let { null } discards its result, so the
        // method returns null and no request exists to cancel.
        return getDataSource()?.postReview(review, product, success) { error?.invoke(it ?: Exception("Failed to post review")) }
            ?: error?.invoke(Exception("Failed to post review")).let { null }
    }
}
