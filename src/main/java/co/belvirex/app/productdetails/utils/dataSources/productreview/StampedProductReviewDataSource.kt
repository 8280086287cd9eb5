/*
 * Reads and posts product reviews through the Stamped integration. Both operations need the
 * integration key and the Shopify shop domain. When either is missing, no request is sent and the
 * error callback receives an exception instead. Replies arrive through runService callbacks, and
 * fetched data is converted with toProductReview.
 */
package co.belvirex.app.productdetails.utils.dataSources.productreview

import co.belvirex.app.models.ProductReview
import co.belvirex.app.models.Review
import co.belvirex.app.models.settings.integrations.Integration
import co.belvirex.app.productdetails.utils.services.StampedProductReviewService
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableCallAdapter
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableRequest
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.enums.IntegrationsValues
import co.belvirex.app.utils.helpers.RawIdHelper
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.app.utils.helpers.runService
import co.belvirex.app.utils.helpers.safeLet

import com.shopify.buy3.Storefront

object StampedProductReviewDataSource: ProductReviewDataSourceInterface {

    /**
     * Needs both a configured integration and its enabled flag; a missing integration counts as
     * disabled.
     */
    override fun isEnabled(): Boolean {
        return integration?.enabled == true
    }

    private val integration : Integration?
        get() = IntegrationsValues.getIntegration(IntegrationsValues.STAMPED)

    override fun fetchProductReview(
        productId: String,
        page: Int,
        success: (ProductReview) -> Unit,
        error: ((Throwable?) -> Unit)?
    ) {
        // Key and domain are both required here. When safeLet yields null, as with a missing key
        // or domain, the let branch below reports the failure.
        safeLet(integration?.key,
            ShopifyHelper.shopifyDomain){ key, domain ->
            RetrofitHelper.createClient(IntegrationsValues.STAMPED.url)
                .create(StampedProductReviewService::class.java)
                .getReview(key,
                    domain,
                    productId,
                    page)
                .runService({ response ->
                    success(response.toProductReview())
                }, { throwable ->
                    error?.invoke(throwable)
                })
        } ?: let {
            // The callback gets a generic exception that does not say which value was absent.
            error?.invoke(Exception("Failed to fetch product review"))
        }
    }

    override fun postReview(
        review: Review,
        product: Storefront.Product,
        success: () -> Unit,
        error: ((Throwable?) -> Unit)?
    ): CancellableRequest? {
        // The same guard as in fetchProductReview applies. A null email is sent as an empty string
        // and the score is converted with toInt, while the product id comes from RawIdHelper.
        safeLet(integration?.key,
            ShopifyHelper.shopifyDomain){ key, domain ->
            val call = RetrofitHelper.createClient(IntegrationsValues.STAMPED.url)
                .create(StampedProductReviewService::class.java)
                .postProductReview(
                    key,
                    domain,
                    RawIdHelper.rawId(product),
                    review.user,
                    review.email.orEmpty(),
                    review.score.toInt(),
                    review.title,
                    review.content,
                    product.title,
                    key
                )
            // The response body is ignored on success, and the error callback is passed through
            // unchanged.
            call.runService({ _ ->
                success()
            }, error)

            CancellableCallAdapter(call)
        } ?: let {
            error?.invoke(Exception("Failed to post review"))
        }

        return null
    }
}
