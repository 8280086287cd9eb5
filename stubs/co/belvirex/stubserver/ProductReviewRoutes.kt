// Stand-in for the product review services (Yotpo, Stamped, TrustSpot) and Nosto's related-products
// GraphQL endpoint, under /integrations/<name>/. Reviews are kept per account and product (raw
// Shopify id) from stubs/server/<name>/reviews.json; posted reviews are validated, added in memory
// and listed first from then on. Nosto answers the related ids of stubs/server/nosto/related.json.
package co.belvirex.stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.net.URLDecoder
import java.util.Base64

object ProductReviewRoutes {

    private class StoredReview(
        val name: String, val email: String, val title: String, val content: String, val score: Int, val createdAt: String
    )

    /** Reviews by account key, then by product id, newest first. */
    private val yotpo = HashMap<String, HashMap<String, MutableList<StoredReview>>>()
    private val stamped = HashMap<String, HashMap<String, MutableList<StoredReview>>>()
    private val trustSpot = HashMap<String, HashMap<String, MutableList<StoredReview>>>()
    private val stampedStores = HashMap<String, String>()
    private val trustSpotKeys = HashMap<String, String>()
    private var stampedPageSize = 10
    private val nostoKeys = HashSet<String>()
    private val related = HashMap<String, List<String>>()

    fun register(server: StubServer) {
        load(StubServer.dataDir)
        server.route("GET", "/integrations/yotpo/{appKey}/products/{productId}/reviews.json") { request -> yotpoList(request) }
        server.route("POST", "/integrations/yotpo/reviews/dynamic_create") { request -> yotpoPost(request) }
        server.route("GET", "/integrations/stamped/widget/reviews") { request -> stampedList(request) }
        server.route("POST", "/integrations/stamped/reviews3") { request -> stampedPost(request) }
        server.route("GET", "/integrations/trust_spot/product-reviews") { request -> trustSpotList(request) }
        server.route("POST", "/integrations/trust_spot/product-reviews/submit") { request -> trustSpotPost(request) }
        server.route("POST", "/integrations/nosto/v1/graphql") { request -> nostoRelated(request) }
    }

    @Synchronized
    private fun load(dir: File) {
        fun read(name: String) = File(dir, name).takeIf { it.isFile }?.let { JsonParser.parseString(it.readText()).asJsonObject }
        fun products(json: JsonObject) = HashMap<String, MutableList<StoredReview>>().apply {
            json.entrySet().forEach { (id, list) ->
                put(id, list.asJsonArray.map { it.asJsonObject.toReview() }.sortedByDescending { it.createdAt }.toMutableList())
            }
        }
        read("yotpo/reviews.json")?.getAsJsonObject("accounts")?.entrySet()?.forEach { (key, value) ->
            yotpo[key] = products(value.asJsonObject)
        }
        read("stamped/reviews.json")?.let { json ->
            stampedPageSize = json.get("pageSize")?.asInt ?: stampedPageSize
            json.getAsJsonArray("accounts").map { it.asJsonObject }.forEach { account ->
                val key = account.get("apiKey").asString
                stampedStores[key] = account.get("storeUrl").asString
                stamped[key] = products(account.getAsJsonObject("products"))
            }
        }
        read("trust_spot/reviews.json")?.getAsJsonArray("merchants")?.map { it.asJsonObject }?.forEach { merchant ->
            val mid = merchant.get("mid").asString
            trustSpotKeys[merchant.get("key").asString] = mid
            trustSpot[mid] = products(merchant.getAsJsonObject("products"))
        }
        read("nosto/related.json")?.let { json ->
            json.getAsJsonArray("keys").forEach { nostoKeys.add(it.asString) }
            json.getAsJsonObject("related").entrySet().forEach { (id, ids) -> related[id] = ids.asJsonArray.map { it.asString } }
        }
    }

    private fun JsonObject.toReview() = StoredReview(
        get("name").asString, get("email").asString, get("title")?.asString.orEmpty(),
        get("content")?.asString.orEmpty(), get("score").asInt, get("createdAt")?.asString.orEmpty()
    )

    private fun form(request: StubRequest): Map<String, String> = request.body.split('&')
        .filter { it.isNotEmpty() }
        .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8") }

    /** The reason a posted review is refused, or null when it can be stored. */
    private fun invalid(name: String?, email: String?, score: Int?, content: String?): String? = when {
        name.isNullOrBlank() -> "name is required"
        email.isNullOrBlank() || !Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(email) -> "a valid email is required"
        score == null || score !in 1..5 -> "score must be between 1 and 5"
        content == null -> "content is required"
        else -> null
    }

    private fun now() = java.time.Instant.now().toString()

    private fun average(reviews: List<StoredReview>) = if (reviews.isEmpty()) 0.0 else
        Math.round(reviews.map { it.score }.average() * 100) / 100.0

    private fun <T> page(list: List<T>, page: Int, size: Int): List<T> =
        if (page < 1 || size < 1) emptyList() else list.drop((page - 1) * size).take(size)

    private fun error(status: Int, message: String) = StubResponse.json(JsonObject().apply {
        addProperty("code", status)
        addProperty("message", message)
        addProperty("error", message)
    }, status)

    // Yotpo

    @Synchronized
    private fun yotpoList(request: StubRequest): StubResponse {
        val account = yotpo[request.pathParams.getValue("appKey")] ?: return error(404, "Unknown app key")
        val reviews = account[request.pathParams.getValue("productId")].orEmpty()
        val pageNumber = request.query["page"]?.toIntOrNull() ?: 1
        val size = (request.query["per_page"]?.toIntOrNull() ?: 5).coerceAtMost(100)
        val body = JsonObject().apply {
            add("bottomline", JsonObject().apply {
                addProperty("total_review", reviews.size)
                addProperty("average_score", average(reviews))
            })
            add("pagination", JsonObject().apply {
                addProperty("page", pageNumber)
                addProperty("per_page", size)
                addProperty("total", reviews.size)
            })
            add("reviews", JsonArray().apply {
                page(reviews, pageNumber, size).forEach { review ->
                    add(JsonObject().apply {
                        addProperty("score", review.score)
                        addProperty("title", review.title)
                        addProperty("content", review.content)
                        addProperty("created_at", review.createdAt)
                        add("user", JsonObject().apply { addProperty("display_name", review.name) })
                    })
                }
            })
        }
        return StubResponse.json(JsonObject().apply {
            add("status", JsonObject().apply { addProperty("code", 200); addProperty("message", "OK") })
            add("response", body)
        })
    }

    @Synchronized
    private fun yotpoPost(request: StubRequest): StubResponse {
        val fields = form(request)
        val account = yotpo[fields["appkey"].orEmpty()] ?: return error(404, "Unknown app key")
        val productId = fields["sku"]?.takeIf { it.isNotBlank() } ?: return error(422, "sku is required")
        val score = fields["review_score"]?.toIntOrNull()
        invalid(fields["display_name"], fields["email"], score, fields["review_content"])?.let { return error(422, it) }
        account.getOrPut(productId) { mutableListOf() }.add(0, StoredReview(
            fields["display_name"]!!, fields["email"]!!, fields["review_title"].orEmpty(), fields["review_content"]!!, score!!, now()
        ))
        return StubResponse.json(JsonObject().apply { addProperty("code", 200); addProperty("message", "ok") })
    }

    // Stamped

    @Synchronized
    private fun stampedList(request: StubRequest): StubResponse {
        val key = request.query["apiKey"].orEmpty()
        if (stampedStores[key] == null || stampedStores[key] != request.query["storeUrl"]) return error(401, "Unknown api key or store")
        val reviews = stamped[key]?.get(request.query["productId"].orEmpty()).orEmpty()
        val pageNumber = request.query["page"]?.toIntOrNull() ?: 1
        return StubResponse.json(JsonObject().apply {
            add("data", JsonArray().apply {
                page(reviews, pageNumber, stampedPageSize).forEach { review ->
                    add(JsonObject().apply {
                        addProperty("author", review.name)
                        addProperty("email", review.email)
                        addProperty("reviewTitle", review.title)
                        addProperty("reviewMessage", review.content)
                        addProperty("reviewRating", review.score)
                        addProperty("dateCreated", review.createdAt)
                    })
                }
            })
            addProperty("total", reviews.size)
            addProperty("rating", average(reviews))
            addProperty("page", pageNumber)
        })
    }

    @Synchronized
    private fun stampedPost(request: StubRequest): StubResponse {
        val fields = form(request)
        val key = request.query["apiKey"].orEmpty()
        if (stampedStores[key] == null || stampedStores[key] != request.query["sId"] || fields["apiKey"] != key) {
            return error(401, "Unknown api key or store")
        }
        val productId = fields["productId"]?.takeIf { it.isNotBlank() } ?: return error(422, "productId is required")
        val score = fields["reviewRating"]?.toIntOrNull()
        invalid(fields["author"], fields["email"], score, fields["reviewMessage"])?.let { return error(422, it) }
        val list = stamped.getValue(key).getOrPut(productId) { mutableListOf() }
        list.add(0, StoredReview(fields["author"]!!, fields["email"]!!, fields["reviewTitle"].orEmpty(), fields["reviewMessage"]!!, score!!, now()))
        return StubResponse.json(JsonObject().apply { addProperty("id", System.currentTimeMillis()) })
    }

    // TrustSpot: all reviews in one answer; failures in the body's "error"

    @Synchronized
    private fun trustSpotList(request: StubRequest): StubResponse {
        val merchant = trustSpot[request.query["mid"].orEmpty()]
            ?: return StubResponse.json(JsonObject().apply { addProperty("error", "Unknown merchant") })
        val reviews = merchant[request.query["sku"].orEmpty()].orEmpty()
        return StubResponse.json(JsonObject().apply {
            addProperty("error", "")
            addProperty("averageRating", average(reviews))
            addProperty("totalReviews", reviews.size)
            add("reviews", JsonArray().apply {
                reviews.forEach { review ->
                    add(JsonObject().apply {
                        addProperty("name", review.name)
                        addProperty("email", review.email)
                        addProperty("title", review.title)
                        addProperty("review", review.content)
                        addProperty("rating", review.score)
                        addProperty("date", review.createdAt)
                    })
                }
            })
        })
    }

    @Synchronized
    private fun trustSpotPost(request: StubRequest): StubResponse {
        val fields = form(request)
        val mid = trustSpotKeys[fields["key"].orEmpty()]
            ?: return StubResponse.json(JsonObject().apply { addProperty("error", "Invalid key") })
        val productId = fields["sku"]?.takeIf { it.isNotBlank() }
            ?: return StubResponse.json(JsonObject().apply { addProperty("error", "sku is required") })
        val score = fields["rating"]?.toFloatOrNull()?.toInt()
        invalid(fields["name"], fields["email"], score, fields["review"])?.let { reason ->
            return StubResponse.json(JsonObject().apply { addProperty("error", reason) })
        }
        trustSpot.getValue(mid).getOrPut(productId) { mutableListOf() }
            .add(0, StoredReview(fields["name"]!!, fields["email"]!!, "", fields["review"]!!, score!!, now()))
        return StubResponse.json(JsonObject().apply { addProperty("error", "") })
    }

    // Nosto: Basic auth with an empty user and the key as password; the product ids come from the query

    @Synchronized
    private fun nostoRelated(request: StubRequest): StubResponse {
        val key = request.header("Authorization")?.removePrefix("Basic ")?.let {
            try { String(Base64.getDecoder().decode(it.trim())).substringAfter(':') } catch (e: IllegalArgumentException) { null }
        }
        if (key == null || key !in nostoKeys) return error(401, "Unauthorized")
        val query = request.json.get("query")?.asString.orEmpty()
        // This reads only the quoted ids inside productIds:[…] and ignores the rest of the GraphQL
        // query. The answer always has the shape data.recos.related.primary with nothing but
        // productId for each item, whatever fields the query selects. A real GraphQL endpoint
        // returns just the fields asked for.
        val ids = Regex("productIds:\\s*\\[([^]]*)]").find(query)?.groupValues?.get(1)
            ?.let { Regex("\"((?:[^\"\\\\]|\\\\.)*)\"").findAll(it).map { match -> match.groupValues[1] }.toList() }
            ?: return error(400, "productIds missing from query")
        val relatedIds = ids.flatMap { related[it].orEmpty() }.distinct().filter { it !in ids }
        return StubResponse.json(JsonObject().apply {
            add("data", JsonObject().apply {
                add("recos", JsonObject().apply {
                    add("related", JsonObject().apply {
                        add("primary", JsonArray().apply {
                            relatedIds.forEach { id -> add(JsonObject().apply { addProperty("productId", id) }) }
                        })
                    })
                })
            })
        })
    }
}
