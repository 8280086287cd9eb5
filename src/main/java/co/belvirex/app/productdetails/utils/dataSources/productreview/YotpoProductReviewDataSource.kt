/*
 * Fetches and posts product reviews through the Yotpo service, adapting its responses to the app's
 * review model and callbacks. Both requests read the Yotpo integration settings: the fetch puts
 * the integration key into the base URL path, while the post uses the bare base URL and sends the
 * key as an argument. Each request builds its own Retrofit client and hands the call to runService
 * with success and error handlers. Posting returns its call wrapped as a CancellableRequest for
 * the caller.
 */
package co.belvirex.app.productdetails.utils.dataSources.productreview

import co.belvirex.app.models.ProductReview
import co.belvirex.app.models.Review
import co.belvirex.app.models.settings.integrations.Integration
import co.belvirex.app.productdetails.models.PostYotpoProductReviewResponse
import co.belvirex.app.productdetails.utils.services.YotpoProductReviewService
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableCallAdapter
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableRequest
import co.belvirex.app.utils.enums.IntegrationsValues
import co.belvirex.app.utils.helpers.RawIdHelper
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.app.utils.helpers.runService

import com.shopify.buy3.Storefront

object YotpoProductReviewDataSource: ProductReviewDataSourceInterface {

    /**
     * Every fetch asks for pages of 30 reviews; only the page number comes from the caller.
     */
    private const val pageSize = 30
    /**
     * Compared against the code in the post response body, not against an HTTP status.
     */
    private const val successCode = 200

    /**
     * A missing integration counts as disabled, because null == true is false.
     */
    override fun isEnabled(): Boolean = getIntegration()?.enabled == true

    private fun getIntegration(): Integration? {
        return IntegrationsValues.getIntegration(IntegrationsValues.YOTPO)
    }

    override fun fetchProductReview(
        productId: String,
        page: Int,
        success: (productReview: ProductReview) -> Unit,
        error: ((Throwable?) -> Unit)?
    ) {
        // The base URL is the Yotpo URL followed by the integration key and a trailing slash, so
        // each fetch builds a client for that key.
        runService(
            RetrofitHelper.createClient("${IntegrationsValues.YOTPO.url}${getIntegration()?.key}/")
                .create(YotpoProductReviewService::class.java)
                .getReview(productId, page, pageSize),
            { data ->
                success(data.toProductReview())
            },
            error
        )
    }

    override fun postReview(
        review: Review,
        product: Storefront.Product,
        success: () -> Unit,
        error: ((Throwable?) -> Unit)?
    ): CancellableRequest {
        // A missing email or integration key is sent as an empty string; the product is identified
        // by its raw id and title.
        val call = RetrofitHelper.createClient(IntegrationsValues.YOTPO.url)
            .create(YotpoProductReviewService::class.java)
            .postProductReview(
                review.score.toInt(),
                review.title,
                review.content,
                review.user,
                review.email ?: "",
                RawIdHelper.rawId(product),
                product.title,
                getIntegration()?.key ?: ""
            )

        runService(
            call,
            { response: PostYotpoProductReviewResponse ->
                // The service reports failures through the code in the response body
                if (response.code != successCode) {
                    error?.invoke(Exception(response.message))
                } else {
                    success()
                }
            },
            error
        )
        // Wraps the same call object that runService received, so the returned request refers to
        // the one in flight.
        return CancellableCallAdapter(call)
    }
}
