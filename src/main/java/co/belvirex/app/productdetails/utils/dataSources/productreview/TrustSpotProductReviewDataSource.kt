/*
 * Reads and posts product reviews through the TrustSpot integration. Unlike the Stamped source, it
 * sends requests even when settings are missing, with empty strings in place of the mid value and
 * the key. Both operations treat a non-blank error field in an otherwise delivered response as a
 * failure. Transport failures go straight to the caller's error callback.
 */
package co.belvirex.app.productdetails.utils.dataSources.productreview

import co.belvirex.app.models.ProductReview
import co.belvirex.app.models.Review
import co.belvirex.app.models.settings.integrations.Integration
import co.belvirex.app.productdetails.utils.services.TrustSpotProductReviewService
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableCallAdapter
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableRequest
import co.belvirex.app.utils.enums.IntegrationsValues
import co.belvirex.app.utils.helpers.RawIdHelper
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.app.utils.helpers.runService

import com.shopify.buy3.Storefront

object TrustSpotProductReviewDataSource : ProductReviewDataSourceInterface {

    /**
     * A missing integration or a false enabled flag both report disabled.
     */
    override fun isEnabled(): Boolean {
        return integration?.enabled == true
    }

    private val integration: Integration?
        get() = IntegrationsValues.getIntegration(IntegrationsValues.TRUST_SPOT)

    override fun fetchProductReview(
        productId: String,
        page: Int,
        success: (ProductReview) -> Unit,
        error: ((Throwable?) -> Unit)?
    ) {
        // The mid value comes from trustSpotFields, and a null at any step is sent as an empty
        // string.
        RetrofitHelper.createClient(IntegrationsValues.TRUST_SPOT.url)
            .create(TrustSpotProductReviewService::class.java)
            .fetchProductReviews(
                integration?.trustSpotFields?.mid.orEmpty(),
                productId
            )
            .runService({ response ->
                if (response.error.isNotBlank()) {
                    // An error reported in the body reaches the callback as null, because there is
                    // no throwable to pass.
                    error?.invoke(null)
                } else {
                    success(response.toProductReview())
                }
            }, error)
    }

    override fun postReview(
        review: Review,
        product: Storefront.Product,
        success: () -> Unit,
        error: ((Throwable?) -> Unit)?
    ): CancellableRequest? {
        // Score, content and user are sent as given, and only a null email is replaced with an
        // empty string.
        val call = RetrofitHelper.createClient(IntegrationsValues.TRUST_SPOT.url)
            .create(TrustSpotProductReviewService::class.java)
            .postProductReview(
                integration?.key.orEmpty(),
                RawIdHelper.rawId(product),
                review.score,
                review.content,
                review.user,
                review.email.orEmpty())

        call.runService({ response ->
            if (response.error.isNullOrBlank()) {
                success()
            } else {
                error?.invoke(Exception(response.error))
            }
        }, error)

        // The adapter wraps the pending call so the caller can cancel it.
        return CancellableCallAdapter(call)
    }

}
