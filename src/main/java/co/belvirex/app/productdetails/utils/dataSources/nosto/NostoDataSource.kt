/*
 * Fetches related product ids for a product from the Nosto integration. Each fetch builds a
 * RelatedProductsRequest from the product id. It then creates a fresh Retrofit client that sends a
 * Basic credential in the Authorization header and runs the request. The JSON reply is reduced to
 * a list of full product ids for the success callback, and any throwable goes to the failure
 * callback.
 */
package co.belvirex.app.productdetails.utils.dataSources.nosto

import android.util.Base64
import co.belvirex.app.models.settings.integrations.Integration
import co.belvirex.app.productdetails.models.RelatedProductsRequest
import co.belvirex.app.productdetails.utils.services.RelatedProductsService
import co.belvirex.app.utils.enums.IntegrationsValues
import co.belvirex.app.utils.extensions.asBase64
import co.belvirex.app.utils.extensions.getAsFullProductId
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.app.utils.helpers.runService

import com.google.gson.JsonObject

object NostoDataSource: NostoDataSourceInterface {

    /**
     * True whenever an integration entry exists; unlike the review sources, no enabled flag is
     * checked.
     */
    override fun isEnabled(): Boolean {
        return nostoIntegration != null
    }

    /**
     * Looked up from IntegrationsValues on every access, so the current settings are used each
     * time.
     */
    private val nostoIntegration : Integration?
        get() = IntegrationsValues.getIntegration(IntegrationsValues.NOSTO)

    // Basic auth with an empty user name and the integration key as password
    private val authKey : String
        get() = "Basic ${(":${nostoIntegration?.key}").asBase64(Base64.NO_WRAP)}"

    /**
     * Both callbacks are nullable; with null callbacks the request still runs and its outcome is
     * dropped.
     */
    override fun fetchRelatedProducts(productId: String, success: ((List<String>) -> Unit)?, failure: ((Throwable) -> Unit)?) {
        val request = RelatedProductsRequest()
        request.buildQuery(productId)

        // The third argument names the header that carries authKey; a new client and service are
        // built on every call.
        RetrofitHelper.createClient(IntegrationsValues.NOSTO.url, authKey, "Authorization")
            .create(RelatedProductsService::class.java)
            .fetchRelatedProducts(request)
            .runService({ response ->
                success?.invoke(parseProductIds(response))
            }, { throwable ->
                failure?.invoke(throwable)
            })
    }

    /**
     * Walks data.recos.related.primary, and a missing level yields an empty list. Entries without
     * productId are skipped, so a primary array of one entry with productId "7" and one empty
     * entry gives a single id, which is passed through getAsFullProductId.
     */
    private fun parseProductIds(json: JsonObject): List<String> {
        return json.getAsJsonObject("data")
            ?.getAsJsonObject("recos")
            ?.getAsJsonObject("related")
            ?.getAsJsonArray("primary")
            ?.mapNotNull { jsonElement ->
                jsonElement.asJsonObject?.get("productId")
                    ?.asString
                    ?.getAsFullProductId()
            } ?: emptyList()
    }
}
