/*
 * Posts analytics payloads as JSON without blocking the caller. post serializes the body on the
 * calling thread, then queues the request on a single daemon thread, so requests are sent one at a
 * time in the order they were posted. Failures and answers outside 2xx only log a warning. Nothing
 * is retried or reported back.
 */
package co.belvirex.app.utils.analytics

import android.util.Log

import com.google.gson.Gson

import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Sends the integration clients' requests: JSON bodies POSTed one after another on a background
 * thread. A failed request is logged and dropped.
 */
internal object AnalyticsHttpClient {

    private const val TAG = "AnalyticsHttpClient"
    /**
     * Applied to both connecting and reading, so a stalled request fails and lets the queue move
     * on.
     */
    private const val TIMEOUT_MS = 10_000

    private val gson = Gson()

    /**
     * A daemon thread never keeps the process alive, so requests still queued can be lost when the
     * process exits.
     */
    val executor: ExecutorService = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "analytics-http").apply { isDaemon = true }
    }

    fun post(url: String, body: Map<String, Any?>, headers: Map<String, String> = emptyMap()) {
        // Serialized before queuing, so changes made to the map after this call do not alter what
        // is sent.
        val json = gson.toJson(body)
        executor.execute {
            try {
                val connection = URL(url).openConnection() as HttpURLConnection
                try {
                    connection.requestMethod = "POST"
                    connection.connectTimeout = TIMEOUT_MS
                    connection.readTimeout = TIMEOUT_MS
                    connection.doOutput = true
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                    headers.forEach { (name, value) -> connection.setRequestProperty(name, value) }
                    connection.outputStream.use { it.write(json.toByteArray(Charsets.UTF_8)) }
                    val code = connection.responseCode
                    // Only the status code is checked. The response body is never read.
                    if (code !in 200..299) Log.w(TAG, "POST $url answered $code")
                } finally {
                    // Runs even when writing or reading throws. The outer catch then logs the
                    // failure.
                    connection.disconnect()
                }
            } catch (exception: Exception) {
                Log.w(TAG, "POST $url failed: ${exception.message}")
            }
        }
    }
}
