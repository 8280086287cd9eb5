// Stand-in for the app's servers that can't be had here: one HTTP server on loopback. It answers
// the Parse REST API the app uses (class queries such as the App record, user login, cloud
// functions) from the JSON files under stubs/server/, and other features add their routes to its
// route table. Started by the launcher and by tests (StubServer.start()), never by the app.
package co.belvirex.stubserver

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.Executors

/** One HTTP request as the routes see it. */
class StubRequest(
    val method: String,
    val path: String,
    /** Values of the {name} parts of the route's path. */
    val pathParams: Map<String, String>,
    val query: Map<String, String>,
    val headers: Map<String, String>,
    val body: String,
    /** The body as sent (binary uploads). */
    val bytes: ByteArray = body.toByteArray(Charsets.UTF_8)
) {
    fun header(name: String): String? = headers[name.toLowerCase()]

    /** The body as JSON; an empty object when it is empty or not JSON. */
    val json: JsonObject by lazy {
        try {
            JsonParser.parseString(body).takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()
        } catch (e: RuntimeException) {
            JsonObject()
        }
    }
}

class StubResponse(val status: Int, val bytes: ByteArray, val contentType: String = "application/json; charset=utf-8", val headers: Map<String, String> = emptyMap()) {
    constructor(status: Int, body: String, contentType: String = "application/json; charset=utf-8") :
        this(status, body.toByteArray(Charsets.UTF_8), contentType)

    companion object {
        fun json(element: JsonElement, status: Int = 200) = StubResponse(status, element.toString())
    }
}

object StubServer {

    /** The port the shipped configuration (src/main/res/values/config.xml) points at. */
    const val PORT = 1337

    /** Folder of the data files; -Dstubserver.dir changes it. */
    val dataDir: File
        get() = File(System.getProperty("stubserver.dir") ?: "stubs/server")

    private class Route(val method: String, val pattern: String, val handler: (StubRequest) -> StubResponse) {
        private val parts = pattern.trim('/').split('/')

        /** The {name} values when the path matches; a final "*" matches the rest of the path. */
        fun match(method: String, path: String): Map<String, String>? {
            if (this.method != "*" && this.method != method) return null
            val segments = path.trim('/').split('/')
            val params = HashMap<String, String>()
            parts.forEachIndexed { index, part ->
                if (part == "*") return params.apply { put("*", segments.drop(index).joinToString("/")) }
                val segment = segments.getOrNull(index) ?: return null
                when {
                    part.startsWith("{") && part.endsWith("}") -> params[part.substring(1, part.length - 1)] = segment
                    part != segment -> return null
                }
            }
            return if (segments.size == parts.size) params else null
        }
    }

    private val routes = mutableListOf<Route>()
    private var server: HttpServer? = null
    private var tlsServer: HttpServer? = null

    /** The TLS port of the same routes (Algolia's client speaks HTTPS only; config.xml algolia_server_url). */
    const val TLS_PORT = 1338

    /** The Parse part: classes, users and cloud functions. */
    val parse = ParseStub(this)

    init {
        route("GET", "/static/*") { request -> staticFile(request.pathParams.getValue("*")) }
        parse.installRoutes()
        AnalyticsRoutes.register(this)
        SharedCoreRoutes.register(this)
        ProductReviewRoutes.register(this)
        NotificationsRoutes.register(this)
        AlgoliaRoutes.register(this)
        LoyaltyRoutes.register(this)
        GooglePlacesRoutes.register(this)
        FourSixtyRoutes.register(this)
        SearchRoutes.register(this)
        ShopPageRoutes.register(this)
    }

    /** The store images and pages the App records link to, from the data folder's static/. */
    private fun staticFile(path: String): StubResponse {
        val root = File(dataDir, "static").canonicalFile
        val name = URLDecoder.decode(path, "UTF-8")
        // Shopify's size variants ("white_400x.png") are served from the plain file.
        val file = File(root, name).canonicalFile.takeIf { it.isFile } ?: File(root, name.replace(Regex("_\\d+x(\\.\\w+)$"), "\$1")).canonicalFile
        if (!file.path.startsWith(root.path + File.separator) || !file.isFile) {
            return StubResponse(404, "Not found: $path", "text/plain")
        }
        val type = when (file.extension.toLowerCase()) {
            "png" -> "image/png"
            "jpg", "jpeg" -> "image/jpeg"
            "html" -> "text/html; charset=utf-8"
            "json" -> "application/json; charset=utf-8"
            else -> "application/octet-stream"
        }
        return StubResponse(200, file.readBytes(), type)
    }

    /**
     * Adds a route: pattern is a path like "/integrations/yotpo/{key}/reviews" or ends in "*";
     * method "*" takes any. Routes added later win.
     */
    @Synchronized
    fun route(method: String, pattern: String, handler: (StubRequest) -> StubResponse) {
        routes.add(0, Route(method, pattern, handler))
    }

    val isRunning: Boolean
        get() = server != null

    /** Base URL of the running server, ending in "/". */
    val baseUrl: String
        get() = "http://localhost:${server?.address?.port ?: PORT}/"

    /** Starts the server on loopback (once) with fresh data from the data files. */
    @Synchronized
    fun start(port: Int = PORT): StubServer {
        if (server != null) return this
        parse.load(File(dataDir, "parse"))
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
            createContext("/") { exchange -> handle(exchange) }
            executor = Executors.newFixedThreadPool(4) { runnable -> Thread(runnable, "stub-server").apply { isDaemon = true } }
            start()
        }
        tlsServer = StubTls.start(TLS_PORT) { exchange -> handle(exchange) }
        return this
    }

    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null
        tlsServer?.stop(0)
        tlsServer = null
    }

    private fun handle(exchange: HttpExchange) {
        val response = try {
            val method = exchange.requestMethod.toUpperCase()
            val path = exchange.requestURI.rawPath
            val bytes = exchange.requestBody.use { it.readBytes() }
            val body = bytes.toString(Charsets.UTF_8)
            val headers = exchange.requestHeaders.entries.associate { it.key.toLowerCase() to it.value.firstOrNull().orEmpty() }
            val query = parseQuery(exchange.requestURI.rawQuery)
            val matched = synchronized(this) { routes.toList() }.asSequence()
                .mapNotNull { route -> route.match(method, path)?.let { route to it } }
                .firstOrNull()
            if (matched == null) {
                StubResponse.json(JsonObject().apply { addProperty("error", "No route for $method $path") }, 404)
            } else {
                matched.first.handler(StubRequest(method, path, matched.second, query, headers, body, bytes))
            }
        } catch (e: Exception) {
            StubResponse.json(JsonObject().apply {
                addProperty("code", 1)
                addProperty("error", e.toString())
            }, 500)
        }
        val bytes = response.bytes
        exchange.responseHeaders.add("Content-Type", response.contentType)
        response.headers.forEach { (name, value) -> exchange.responseHeaders.add(name, value) }
        exchange.sendResponseHeaders(response.status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun parseQuery(rawQuery: String?): Map<String, String> = rawQuery.orEmpty().split('&')
        .filter { it.isNotEmpty() }
        .associate {
            val name = it.substringBefore('=')
            URLDecoder.decode(name, "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
        }
}
