// Stand-in for com.belvirex.tracker.metrics.BelvirexTrackerAPI (the maker's own metrics tracker,
// not served): posts each event as JSON to "<baseUrl>events" on a background thread.
package com.belvirex.tracker.metrics

import android.content.Context
import android.util.Log

import org.json.JSONObject

import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class BelvirexTrackerAPI private constructor(
    private val appContext: Context,
    private var appId: String,
    private var source: String?,
    private var baseUrl: String?
) {

    private var shopifyUserId: String? = null

    /** Install id, kept in the tracker's own preferences. */
    private val deviceId: String by lazy {
        val preferences = appContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
        preferences.getString(KEY_DEVICE_ID, null)
            ?: UUID.randomUUID().toString().also { preferences.edit().putString(KEY_DEVICE_ID, it).apply() }
    }

    fun setShopifyUserId(shopifyUserId: String?) {
        this.shopifyUserId = shopifyUserId
    }

    fun updateSource(source: String?) {
        this.source = source
    }

    fun trackAddedToCart(
        productId: String?,
        productTitle: String?,
        productType: String?,
        variantId: String?,
        variantName: String?,
        variantPrice: Double?
    ) = send(
        "added_to_cart",
        "product_id" to productId,
        "product_title" to productTitle,
        "product_type" to productType,
        "variant_id" to variantId,
        "variant_name" to variantName,
        "variant_price" to variantPrice
    )

    fun trackCheckoutCreated(currencyCode: String?, paymentDue: Double?, checkoutType: String?, checkoutId: String?) =
        send(
            "checkout_created",
            "currency_code" to currencyCode,
            "payment_due" to paymentDue,
            "checkout_type" to checkoutType,
            "checkout_id" to checkoutId
        )

    fun trackPurchaseCompleted(checkoutId: String?, currencyCode: String?, paymentDue: Double?) =
        send(
            "purchase_completed",
            "checkout_id" to checkoutId,
            "currency_code" to currencyCode,
            "payment_due" to paymentDue
        )

    fun trackCollectionViewed(collectionId: String?, collectionTitle: String?) =
        send("collection_viewed", "collection_id" to collectionId, "collection_title" to collectionTitle)

    fun trackProductViewed(
        collectionId: String?,
        productId: String?,
        productTitle: String?,
        productType: String?,
        productPrice: Double?
    ) = send(
        "product_viewed",
        "collection_id" to collectionId,
        "product_id" to productId,
        "product_title" to productTitle,
        "product_type" to productType,
        "product_price" to productPrice
    )

    /**
     * Nothing is sent without a base URL. Null properties are left out.
     */
    private fun send(name: String, vararg properties: Pair<String, Any?>) {
        val url = baseUrl?.let { if (it.endsWith("/")) "${it}events" else "$it/events" } ?: return
        val body = JSONObject().apply {
            put("event", name)
            put("app_id", appId)
            put("device_id", deviceId)
            put("timestamp", System.currentTimeMillis())
            source?.let { put("source", it) }
            shopifyUserId?.let { put("shopify_user_id", it) }
            put("properties", JSONObject().apply {
                properties.forEach { (key, value) -> if (value != null) put(key, value) }
            })
        }.toString()
        executor.execute { post(url, body) }
    }

    private fun post(url: String, body: String) {
        try {
            val connection = URL(url).openConnection() as HttpURLConnection
            try {
                connection.requestMethod = "POST"
                connection.connectTimeout = TIMEOUT_MS
                connection.readTimeout = TIMEOUT_MS
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                connection.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
                val code = connection.responseCode
                if (code !in 200..299) Log.w(TAG, "POST $url answered $code")
            } finally {
                connection.disconnect()
            }
        } catch (exception: Exception) {
            Log.w(TAG, "POST $url failed: ${exception.message}")
        }
    }

    companion object {
        private const val TAG = "BelvirexTrackerAPI"
        private const val PREFERENCES = "belvirex_tracker"
        private const val KEY_DEVICE_ID = "device_id"
        private const val TIMEOUT_MS = 10_000

        /** Events are sent one after another, in the order they were tracked. */
        val executor: ExecutorService = Executors.newSingleThreadExecutor { runnable ->
            Thread(runnable, "belvirex-tracker").apply { isDaemon = true }
        }

        @Volatile
        private var instance: BelvirexTrackerAPI? = null

        /**
         * One tracker per process; a later call re-points it at the given app, source and server.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(appContext: Context, appId: String, source: String?, baseUrl: String?): BelvirexTrackerAPI {
            val tracker = instance
                ?: BelvirexTrackerAPI(appContext.applicationContext ?: appContext, appId, source, baseUrl)
            tracker.appId = appId
            tracker.source = source
            tracker.baseUrl = baseUrl
            instance = tracker
            return tracker
        }
    }
}
