/*
 * Retrofit callback adapters: each enqueues a call and splits its outcome into a success callback
 * that always gets a non-null body and an error callback, and a cancelled call reports nothing.
 * The runService forms differ only in whether the error callback may be null. runCall instead
 * passes an empty body as a null error and returns the call so it can be cancelled.
 */
package co.belvirex.app.utils.helpers

import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

/**
 * Enqueues the call: a successful response with a body goes to [success], anything else (HTTP
 * error, empty body, network failure) to [onError]. Cancelled calls report nothing.
 */
fun <T> Call<T>.runService(success: (T) -> Unit, onError: (Throwable) -> Unit) {
    // Callbacks run on the Retrofit instance's callback executor; for RetrofitHelper clients that
    // is the main thread.
    enqueue(object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
            val body = response.body()
            when {
                // Checked before the body, since an error status leaves body() null; HttpException
                // keeps the status code and the response.
                !response.isSuccessful -> onError(HttpException(response))
                body == null -> onError(IllegalStateException("Empty response body"))
                else -> success(body)
            }
        }

        override fun onFailure(call: Call<T>, t: Throwable) {
            // Cancelling a call ends in onFailure, so cancellation is filtered out to keep it
            // silent.
            if (!call.isCanceled) onError(t)
        }
    })
}

/** As runService; without a [failure] callback errors are dropped. */
@JvmName("runServiceWithOptionalFailure")
fun <T> Call<T>.runService(success: (T) -> Unit, failure: ((Throwable) -> Unit)?) =
    runService(success) { failure?.invoke(it) }

/**
 * Top-level form taking the call as an argument, for callers that cannot use the extension.
 */
@JvmName("runServiceFor")
fun <T> runService(call: Call<T>, success: (T) -> Unit, failure: ((Throwable) -> Unit)?) =
    call.runService(success, failure)

/**
 * Like runService, but a successful response without a body reaches [failure] as null. Returns the
 * enqueued call, so it can be cancelled.
 */
fun <T> Call<T>.runCall(success: (T) -> Unit, failure: (Throwable?) -> Unit): Call<T> {
    enqueue(object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
            val body = response.body()
            when {
                !response.isSuccessful -> failure(HttpException(response))
                // Null tells an empty successful body apart from a real error, which always comes
                // as a Throwable.
                body == null -> failure(null)
                else -> success(body)
            }
        }

        override fun onFailure(call: Call<T>, t: Throwable) {
            if (!call.isCanceled) failure(t)
        }
    })
    // The same call that was enqueued, so cancelling it silences both callbacks.
    return this
}
