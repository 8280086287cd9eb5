/*
 * Contract for a review repository: check isEnabled, then fetch a page of a product's reviews or
 * post one, with results delivered through callbacks.
 */
package co.belvirex.app.productdetails.utils.repositories.productreview

import co.belvirex.app.models.ProductReview
import co.belvirex.app.models.Review
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableRequest
import com.shopify.buy3.Storefront

interface ProductReviewRepositoryInterface {
    fun isEnabled(): Boolean

    fun fetchProductReviews(
        productId: String,
        page: Int,
        success: (ProductReview) -> Unit,
        error: ((Throwable) -> Unit)? = null
    )

    /**
     * Error defaults to null so callers may skip failure handling; the nullable return lets
     * implementations report that no request was started.
     */
    fun postReview(
        review: Review,
        product: Storefront.Product,
        success: () -> Unit,
        error: ((Throwable) -> Unit)? = null
    ): CancellableRequest?
}
