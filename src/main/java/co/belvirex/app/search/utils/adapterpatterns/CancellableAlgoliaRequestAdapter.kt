/*
 * Holds one Algolia Request and forwards cancel to it. Cancelling again simply repeats the call on
 * that same request.
 */
package co.belvirex.app.search.utils.adapterpatterns

import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableRequest
import com.algolia.search.saas.Request

/**
 * Lets an Algolia request be cancelled like any other request; a null request cancels nothing.
 */
class CancellableAlgoliaRequestAdapter(private val request: Request?) : CancellableRequest {
    override fun cancel() {
        request?.cancel()
    }
}
