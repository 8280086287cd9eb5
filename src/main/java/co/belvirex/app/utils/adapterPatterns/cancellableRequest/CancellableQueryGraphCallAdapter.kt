/*
 * Adapts a Shopify Storefront query call to CancellableRequest; with a null call, cancel does
 * nothing.
 */
package co.belvirex.app.utils.adapterPatterns.cancellableRequest

import com.shopify.buy3.QueryGraphCall

/** Cancels a Shopify Storefront query call. */
class CancellableQueryGraphCallAdapter(private val call: QueryGraphCall?) : CancellableRequest {
    override fun cancel() {
        call?.cancel()
    }
}
