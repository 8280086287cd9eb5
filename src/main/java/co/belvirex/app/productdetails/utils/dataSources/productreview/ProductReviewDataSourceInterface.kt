/*
 * Contract for review sources: an enabled check, paged review fetching, and review posting.
 * Posting may return a handle for cancelling the pending request, or null when none is available.
 */
package co.belvirex.app.productdetails.utils.dataSources.productreview

import co.belvirex.app.models.ProductReview
import co.belvirex.app.models.Review
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableRequest

import com.shopify.buy3.Storefront

interface ProductReviewDataSourceInterface {
    fun isEnabled(): Boolean
    fun fetchProductReview(productId: String, page: Int, success: (ProductReview) -> Unit, error: ((Throwable?) -> Unit)? = null)
    fun postReview(review: Review, product: Storefront.Product, success: () -> Unit, error: ((Throwable?) -> Unit)? = null): CancellableRequest?
}
