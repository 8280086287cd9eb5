/*
 * Adapts a Retrofit call to CancellableRequest; with a null call, cancel does nothing.
 */
package co.belvirex.app.utils.adapterPatterns.cancellableRequest

import retrofit2.Call

/** Cancels a Retrofit call. */
class CancellableCallAdapter(private val call: Call<*>?) : CancellableRequest {
    override fun cancel() {
        call?.cancel()
    }
}
