/*
 * Keeps one Storefront GraphClient and runs queries and mutations through it, turning each
 * GraphCallResult into a call to either the success or the failure callback. The client is built
 * by setup from the loaded App record and is rebuilt by checkForClient when the configured shop
 * domain changes. Any call made before setup builds the client on demand from the last known
 * application context and configuration, and throws if neither is there. Retry variants pass a
 * RetryHandler to the call. The cancellable variants wrap the same call in a CancellableRequest
 * whose cancel cancels that GraphCall.
 */
package co.belvirex.app.utils.dataSources.shopify.helper

import android.app.Activity
import android.content.Context
import android.os.Handler
import co.belvirex.app.models.app.App
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableRequest
import com.shopify.buy3.GraphCall
import com.shopify.buy3.GraphCallResult
import com.shopify.buy3.GraphClient
import com.shopify.buy3.GraphError
import com.shopify.buy3.MutationGraphCall
import com.shopify.buy3.QueryGraphCall
import com.shopify.buy3.RetryHandler
import com.shopify.buy3.Storefront
import java.util.concurrent.TimeUnit

/**
 * Holds the store's Storefront GraphClient and runs queries and mutations through it. Results come back on the
 * main thread.
 */
object ShopifyHelper {

    /**
     * Shared by every call; replaced whenever setup runs with a usable domain and token.
     */
    private var client: GraphClient? = null

    /**
     * Kept so that requireClient can build the client later. checkForClient records it even when
     * no configuration is loaded yet.
     */
    private var appContext: Context? = null

    /** The shop's domain ("<shopifyStore>.myshopify.com"), null until the client is set up. */
    var shopifyDomain: String? = null
        private set

    private fun setup(context: Context, shopDomain: String, storefrontAccessToken: String) {
        // Holds the application context rather than an Activity, so the singleton does not keep a
        // finished screen alive.
        appContext = context.applicationContext ?: context
        client = GraphClient.build(context, shopDomain, storefrontAccessToken)
        shopifyDomain = shopDomain
    }

    /**
     * Sets up the client from the loaded app configuration: the App record's shopifyDomain (else
     * "<shopifyStore>.myshopify.com") and storefrontAccessToken.
     */
    fun setup(context: Context, app: App) {
        // A null domain or a blank token skips setup, and any client built earlier stays in use.
        val domain = domainOf(app)
        val token = app.storefrontAccessToken
        if (domain != null && !token.isNullOrBlank()) {
            setup(context, domain, token)
        }
    }

    /** Builds the client from the configuration when there is none yet or the configured shop changed. */
    fun checkForClient(activity: Activity) {
        // Recorded before the configuration check, so a later requireClient can still build the
        // client once the configuration arrives.
        appContext = activity.applicationContext ?: activity
        BelvirexConfiguration.app?.let { app ->
            if (client == null || domainOf(app) != shopifyDomain) setup(activity, app)
        }
    }

    /**
     * A non-blank shopifyDomain wins. Otherwise a store name "abc" becomes "abc.myshopify.com".
     * With neither set the result is null and setup does nothing.
     */
    private fun domainOf(app: App): String? =
        app.shopifyDomain?.takeIf { it.isNotBlank() } ?: app.shopifyStore?.takeIf { it.isNotBlank() }?.let { "$it.myshopify.com" }

    /**
     * Builds the client lazily at most once per missing client. It needs both a recorded context
     * and a loaded configuration; without them the exception below is thrown.
     */
    private fun requireClient(): GraphClient {
        if (client == null) {
            val context = appContext
            val app = BelvirexConfiguration.app
            if (context != null && app != null) setup(context, app)
        }
        return client ?: throw IllegalStateException("ShopifyHelper is not set up: call setup(context, app) once the app configuration is loaded")
    }

    /**
     * A call with three positional lambdas resolves to this overload, because Kotlin prefers the
     * candidate that needs no default argument. The onResult/onError overload is reached by naming
     * those arguments.
     */
    fun observableCall(
        query: Storefront.QueryRootQuery,
        success: (Storefront.QueryRoot) -> Unit,
        failure: (GraphError) -> Unit
    ): QueryGraphCall {
        val call = requireClient().queryGraph(query)
        call.enqueue { result -> deliver(result, success, failure) }
        return call
    }

    /** The same call with the callbacks named onResult / onError, delivered on [callbackHandler] when given. */
    @JvmName("observableCallOnResult")
    fun observableCall(
        query: Storefront.QueryRootQuery,
        onResult: (Storefront.QueryRoot) -> Unit,
        onError: (GraphError) -> Unit,
        callbackHandler: Handler? = null
    ): QueryGraphCall {
        val call = requireClient().queryGraph(query)
        // Passes no RetryHandler, so the call is sent once.
        call.enqueue(callbackHandler, null) { result -> deliver(result, onResult, onError) }
        return call
    }

    /**
     * Same flow as observableCall but for a mutation: mutateGraph, then enqueue, then deliver.
     */
    fun mutationObservableCall(
        mutation: Storefront.MutationQuery,
        success: (Storefront.Mutation) -> Unit,
        failure: (GraphError) -> Unit
    ): MutationGraphCall {
        val call = requireClient().mutateGraph(mutation)
        call.enqueue { result -> deliver(result, success, failure) }
        return call
    }

    /**
     * A (Exception) -> Unit callback is accepted where (GraphError) -> Unit is expected, because
     * function types take any supertype of their parameter.
     */
    fun mutationCancellableCall(
        mutation: Storefront.MutationQuery,
        success: (Storefront.Mutation) -> Unit,
        failure: (Exception) -> Unit
    ): CancellableRequest = mutationObservableCall(mutation, success, failure).asCancellableRequest()

    /**
     * A retry handler that sends the query again, [delayMs] apart and at most [maxCount] times in all, while
     * [retryIf] answers true for the last result.
     */
    fun buildRetryHandler(
        maxCount: Int,
        delayMs: Long = 1000L,
        retryIf: (GraphCallResult<Storefront.QueryRoot>) -> Boolean
    ): RetryHandler<Storefront.QueryRoot> =
        RetryHandler.delay<Storefront.QueryRoot>(delayMs, TimeUnit.MILLISECONDS)
            .maxCount(maxCount)
            .retryWhen(retryIf)
            .build()

    fun observableCallWithRetry(
        query: Storefront.QueryRootQuery,
        retryHandler: RetryHandler<Storefront.QueryRoot>,
        success: (Storefront.QueryRoot) -> Unit,
        failure: (GraphError) -> Unit = {}
    ): QueryGraphCall {
        val call = requireClient().queryGraph(query)
        // Without a failure callback a call that still fails after the last try reports nothing.
        call.enqueue(null, retryHandler) { result -> deliver(result, success, failure) }
        return call
    }

    /**
     * Uses DEFAULT_RETRIES tries at the default 1000 ms delay, and keeps the default no-op failure
     * callback.
     */
    fun observableCallWithRetry(
        query: Storefront.QueryRootQuery,
        retryIf: (GraphCallResult<Storefront.QueryRoot>) -> Boolean,
        success: (Storefront.QueryRoot) -> Unit
    ): QueryGraphCall = observableCallWithRetry(query, buildRetryHandler(DEFAULT_RETRIES, retryIf = retryIf), success)

    fun cancellableCallWithRetry(
        query: Storefront.QueryRootQuery,
        retryHandler: RetryHandler<Storefront.QueryRoot>,
        failure: (GraphError) -> Unit,
        success: (Storefront.QueryRoot) -> Unit
    ): CancellableRequest = observableCallWithRetry(query, retryHandler, success, failure).asCancellableRequest()

    fun cancellableCallWithRetry(
        query: Storefront.QueryRootQuery,
        retryIf: (GraphCallResult<Storefront.QueryRoot>) -> Boolean,
        success: (Storefront.QueryRoot) -> Unit
    ): CancellableRequest = observableCallWithRetry(query, retryIf, success).asCancellableRequest()

    /**
     * A Success whose data is null is still reported as a failure: an InvalidResponseError
     * carrying the response's formatted error message. The elvis only triggers when data is null,
     * because success returns Unit.
     */
    private fun <T : Storefront.Response<*>> deliver(result: GraphCallResult<T>, success: (T) -> Unit, failure: (GraphError) -> Unit) {
        when (result) {
            is GraphCallResult.Success -> result.response.data?.let(success)
                ?: failure(GraphError.InvalidResponseError(result.response.formattedErrorMessage))
            is GraphCallResult.Failure -> failure(result.error)
        }
    }

    private fun GraphCall<*>.asCancellableRequest(): CancellableRequest {
        // Keeps the receiver under a name so the anonymous object's cancel reaches this GraphCall
        // and not itself.
        val call = this
        return object : CancellableRequest {
            override fun cancel() {
                call.cancel()
            }
        }
    }

    /**
     * With the 1000 ms default delay, 30 tries take about 30 seconds before giving up.
     */
    private const val DEFAULT_RETRIES = 30
}
