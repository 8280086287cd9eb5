/*
 * Creates Retrofit instances whose OkHttp client adds fixed headers to every request, whose
 * callbacks are posted to the main thread, and whose JSON is parsed leniently by Gson. The
 * key-based overload reduces to the header-list one with zero or one header, and a null key sends
 * no header at all.
 */
package co.belvirex.app.utils.helpers

import android.os.Handler
import android.os.Looper
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds Retrofit clients with the Gson converter.
 */
object RetrofitHelper {

    /**
     * A client for [baseUrl]; a non-null [apiKey] is sent with every request in the [apiKeyHeader]
     * header.
     */
    fun createClient(baseUrl: String, apiKey: String? = null, apiKeyHeader: String = "X-Api-Key"): Retrofit =
        createClient(baseUrl, if (apiKey != null) listOf(apiKeyHeader to apiKey) else emptyList())

    /** A client for [baseServer] that sends the given headers (null values are left out). */
    fun createClient(baseServer: String, headers: List<Pair<String, String?>>): Retrofit {
        // The interceptor rebuilds each request; header() replaces any existing value of that name
        // rather than adding a second one.
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            val request = chain.request().newBuilder().apply {
                headers.forEach { (name, value) -> if (value != null) header(name, value) }
            }.build()
            chain.proceed(request)
        }.build()

        return Retrofit.Builder()
            .baseUrl(if (baseServer.endsWith("/")) baseServer else "$baseServer/")
            .client(client)
            // Callbacks on the main thread, as Retrofit does on Android (where the callers set LiveData values).
            .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().setLenient().create()))
            .build()
    }
}
