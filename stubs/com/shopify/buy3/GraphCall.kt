// Stand-in for the call types of the Shopify Mobile Buy SDK (GraphCall, QueryGraphCall, MutationGraphCall; not
// served on Maven). enqueue runs the request on a worker thread against the in-process Storefront server and
// delivers the result on the given handler (the Android main thread by default), retrying as a RetryHandler says.
package com.shopify.buy3

import android.os.Handler
import android.os.Looper
import com.shopify.buy3.internal.Selection
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

abstract class GraphCall<T : Storefront.Response<*>> internal constructor(
    internal val client: GraphClient,
    internal val selection: Selection,
    private val isMutation: Boolean
) {
    @Volatile
    var isCanceled: Boolean = false
        private set

    @Volatile
    private var executed = false

    fun cancel() {
        isCanceled = true
    }

    /** Sends the call; [callback] gets the result on [callbackHandler] (main thread if none), unless cancelled. */
    fun enqueue(
        callbackHandler: Handler? = null,
        retryHandler: RetryHandler<T>? = null,
        callback: (result: GraphCallResult<T>) -> Unit
    ): GraphCall<T> {
        check(!executed) { "Already executed" }
        executed = true
        val handler = callbackHandler ?: Handler(Looper.getMainLooper())
        attempt(handler, retryHandler, 0, callback)
        return this
    }

    fun enqueue(callback: (result: GraphCallResult<T>) -> Unit): GraphCall<T> = enqueue(null, null, callback)

    private fun attempt(handler: Handler, retryHandler: RetryHandler<T>?, attempt: Int, callback: (GraphCallResult<T>) -> Unit) {
        val delay = if (attempt == 0) 0L else retryHandler?.delayMillis(attempt) ?: 0L
        worker.schedule({
            if (isCanceled) return@schedule
            val result = execute()
            if (retryHandler != null && attempt + 1 < retryHandler.maxCount && !isCanceled && retryHandler.shouldRetry(result)) {
                attempt(handler, retryHandler, attempt + 1, callback)
            } else {
                handler.post { if (!isCanceled) callback(result) }
            }
        }, delay, TimeUnit.MILLISECONDS)
    }

    /** Runs the request now on the calling thread. */
    fun execute(): GraphCallResult<T> {
        if (isCanceled) return GraphCallResult.Failure(GraphError.CallCanceledError())
        return try {
            val answer = client.server.execute(selection, isMutation)
            @Suppress("UNCHECKED_CAST")
            GraphCallResult.Success(GraphResponse(answer.data as T, answer.errors))
        } catch (e: GraphError) {
            GraphCallResult.Failure(e)
        } catch (e: Exception) {
            GraphCallResult.Failure(GraphError.Unknown(e.message, e))
        }
    }

    companion object {
        private val worker: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor { r ->
            Thread(r, "buy3-graph-call").apply { isDaemon = true }
        }
    }
}

class QueryGraphCall internal constructor(client: GraphClient, query: Storefront.QueryRootQuery) :
    GraphCall<Storefront.QueryRoot>(client, query, false)

class MutationGraphCall internal constructor(client: GraphClient, mutation: Storefront.MutationQuery) :
    GraphCall<Storefront.Mutation>(client, mutation, true)
