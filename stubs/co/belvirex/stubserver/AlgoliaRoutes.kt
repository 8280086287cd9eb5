// Stand-in for Algolia's search API (served over TLS by StubTls, as its client speaks HTTPS only):
// POST /1/indexes/{index}/query. Each application of stubs/server/algolia/apps.json gets product
// indexes built from a Shopify stand-in data file (objectID = Shopify product id; facets
// collection_ids, tags, options.<name>, price, price_range, inventory_quantity, inventory_available),
// one per sort order (replicas), and query-suggestion indexes. Queries do text matching, filters,
// facetFilters, numericFilters, facet counts and paging as Algolia does.
package co.belvirex.stubserver

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.net.URLDecoder
import java.time.Instant

object AlgoliaRoutes {

    private class Product(val fields: Map<String, List<String>>, val json: JsonObject)

    private class App(val apiKey: String, val products: List<Product>, val indexes: Map<String, String>, val suggestions: Map<String, JsonArray>)

    private val apps = HashMap<String, App>()

    fun register(server: StubServer) {
        server.route("POST", "/1/indexes/{index}/query") { request ->
            val app = app(request.header("x-algolia-application-id") ?: request.query["X-Algolia-Application-Id"].orEmpty())
            val key = request.header("x-algolia-api-key") ?: request.query["X-Algolia-API-Key"]
            val index = request.pathParams.getValue("index")
            when {
                app == null || key != app.apiKey -> error(403, "Invalid Application-ID or API key")
                index in app.indexes -> StubResponse.json(search(app.products, index == app.indexes.keys.first(), app.indexes.getValue(index), params(request)))
                index in app.suggestions -> StubResponse.json(suggest(app.suggestions.getValue(index), params(request)))
                else -> error(404, "Index does not exist")
            }
        }
    }

    private fun error(status: Int, message: String) =
        StubResponse.json(JsonObject().apply { addProperty("message", message); addProperty("status", status) }, status)

    /** The search parameters: the client sends them URL-encoded in "params". */
    private fun params(request: StubRequest): Map<String, String> {
        val body = request.json
        val fields = body.entrySet().filter { it.key != "params" }
            .associate { it.key to (if (it.value.isJsonPrimitive) it.value.asString else it.value.toString()) }
        return fields + body["params"]?.asString.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
        }
    }

    @Synchronized
    private fun app(id: String): App? = apps[id] ?: run {
        val config = JsonParser.parseString(File(StubServer.dataDir, "algolia/apps.json").readText()).asJsonObject
            .getAsJsonObject(id) ?: return null
        val extraTags = config.getAsJsonArray("tags")?.map { it.asString }.orEmpty()
        val shop = JsonParser.parseString(File(StubServer.dataDir.parentFile, "shopify/" + config["shop"].asString).readText()).asJsonObject
        val collections = shop.getAsJsonArray("collections").map { it.asJsonObject }
        val products = shop.getAsJsonArray("products").map { it.asJsonObject }.map { product ->
            val id = product["id"].asString
            val variants = product.getAsJsonArray("variants").map { it.asJsonObject }
            val price = variants.minOf { it["price"].asDouble }
            val stock = variants.sumOf { it["inventory"]?.asInt ?: 0 }
            val fields = linkedMapOf(
                "title" to listOf(product["title"].asString),
                "handle" to listOf(product["handle"].asString),
                "product_type" to listOf(product["productType"]?.asString.orEmpty()),
                "vendor" to listOf(product["vendor"]?.asString.orEmpty()),
                "tags" to product.getAsJsonArray("tags").map { it.asString } + extraTags,
                "collection_ids" to collections.filter { c -> c.getAsJsonArray("products").any { it.asString == id } }.map { it["id"].asString },
                "price" to listOf(price.toString()),
                "price_range" to listOf(((price / 50).toInt() * 50).let { "$it-${it + 50}" }),
                "inventory_quantity" to listOf(stock.toString()),
                "inventory_available" to listOf((stock > 0).toString()),
                "best_selling_rank" to listOf(product["bestSellingRank"]?.asString ?: "0"),
                "created_at" to listOf(Instant.parse(product["createdAt"].asString).epochSecond.toString())
            )
            product.getAsJsonArray("options").map { it.asJsonObject }.filter { it["name"].asString != "Title" }.forEach {
                fields["options." + it["name"].asString.toLowerCase()] = it.getAsJsonArray("values").map { v -> v.asString }
            }
            val json = JsonObject().apply {
                addProperty("objectID", id)
                fields.forEach { (name, values) -> add(name, Gson().toJsonTree(if (values.size == 1 && name != "tags" && name != "collection_ids") values[0] else values)) }
            }
            Product(fields, json)
        }
        val indexes = config.getAsJsonObject("indexes").entrySet().associate { it.key to it.value.asString }
        val suggestions = config.getAsJsonObject("suggestions").entrySet().associate { it.key to it.value.asJsonArray }
        App(config["apiKey"].asString, products, indexes, suggestions).also { apps[id] = it }
    }

    private fun words(text: String) = text.toLowerCase().split(Regex("[^\\p{L}\\p{N}]+")).filter { it.isNotEmpty() }

    /** How many query words a text holds (the last one as a prefix); -1 when one is missing. */
    private fun matches(queryWords: List<String>, texts: List<String>): Int {
        val textWords = texts.flatMap { words(it) }
        if (!queryWords.withIndex().all { (i, w) -> textWords.any { it == w || (i == queryWords.lastIndex && it.startsWith(w)) } }) return -1
        return queryWords.count { w -> textWords.any { it.startsWith(w) } }
    }

    private fun search(products: List<Product>, primary: Boolean, sort: String, params: Map<String, String>): JsonObject {
        val queryWords = words(params["query"].orEmpty())
        val filters = params["filters"].orEmpty().takeIf { it.isNotBlank() }?.let { FilterParser(it).parse() }
        val facetFilters = list(params["facetFilters"])
        val numericFilters = list(params["numericFilters"])
        val matched = products.mapNotNull { p ->
            val relevance = matches(queryWords, listOf("title", "tags", "product_type", "vendor").flatMap { p.fields[it].orEmpty() })
            p.takeIf {
                relevance >= 0 && filters?.invoke(p.fields) != false &&
                    facetFilters.all { group -> group.any { facetMatches(p.fields, it) } } &&
                    numericFilters.all { group -> group.any { FilterParser(it).parse()(p.fields) } }
            }?.let { it to matches(queryWords, p.fields["title"].orEmpty()) }
        }
        val (attribute, order) = sort.split(':')
        val bySort = compareBy<Pair<Product, Int>> { it.first.fields[attribute]?.firstOrNull()?.toDoubleOrNull() ?: 0.0 }
            .let { if (order == "desc") it.reversed() else it }
        val byRelevance = compareByDescending<Pair<Product, Int>> { it.second }
        val sorted = matched.sortedWith(if (primary) byRelevance.then(bySort) else bySort.then(byRelevance)).map { it.first }
        val facets = list(params["facets"]).flatten().let { names ->
            if ("*" in names) sorted.flatMap { it.fields.keys }.distinct() else names
        }
        return page(sorted.map { it.json }, params).apply {
            if (facets.isNotEmpty()) add("facets", JsonObject().apply {
                facets.forEach { facet ->
                    val counts = sorted.flatMap { it.fields[facet].orEmpty() }.groupingBy { it }.eachCount()
                    if (counts.isNotEmpty()) add(facet, JsonObject().apply { counts.forEach { (v, n) -> addProperty(v, n) } })
                }
            })
        }
    }

    private fun suggest(entries: JsonArray, params: Map<String, String>): JsonObject {
        val queryWords = words(params["query"].orEmpty())
        val hits = entries.map { it.asJsonObject }
            .filter { matches(queryWords, listOf(it["query"].asString)) >= 0 }
            .sortedByDescending { it["count"].asInt }
            .map { e -> JsonObject().apply { addProperty("objectID", e["query"].asString); addProperty("query", e["query"].asString); addProperty("popularity", e["count"].asInt) } }
        return page(hits, params)
    }

    private fun page(hits: List<JsonObject>, params: Map<String, String>): JsonObject {
        val perPage = params["hitsPerPage"]?.toIntOrNull() ?: 20
        val page = params["page"]?.toIntOrNull() ?: 0
        return JsonObject().apply {
            add("hits", JsonArray().apply { hits.drop(page * perPage).take(perPage).forEach { add(it) } })
            addProperty("nbHits", hits.size)
            addProperty("page", page)
            addProperty("nbPages", (hits.size + perPage - 1) / perPage)
            addProperty("hitsPerPage", perPage)
            addProperty("processingTimeMS", 1)
            addProperty("query", params["query"].orEmpty())
            addProperty("params", params.entries.joinToString("&") { "${it.key}=${it.value}" })
        }
    }

    /** A JSON array (of strings or arrays: AND of ORs) or a comma list, as groups. */
    private fun list(value: String?): List<List<String>> {
        if (value.isNullOrBlank()) return emptyList()
        val element: JsonElement = try { JsonParser.parseString(value) } catch (e: RuntimeException) { JsonArray().apply { value.split(',').forEach { add(it.trim()) } } }
        val array = if (element.isJsonArray) element.asJsonArray else JsonArray().apply { add(element) }
        return array.map { e -> if (e.isJsonArray) e.asJsonArray.map { it.asString } else listOf(e.asString) }
    }

    private fun facetMatches(fields: Map<String, List<String>>, filter: String): Boolean {
        val negated = filter.startsWith("-")
        val body = filter.removePrefix("-")
        val found = fields[body.substringBefore(':')].orEmpty().any { it.equals(body.substringAfter(':').trim('"'), ignoreCase = true) }
        return found != negated
    }

    /** Algolia's filter syntax: OR, AND, NOT, parentheses, attr:value, attr:lo TO hi, attr op number. */
    private class FilterParser(text: String) {
        private val tokens = Regex("\"[^\"]*\"|<=|>=|!=|[()<>=:]|[^\\s()<>=:!\"]+").findAll(text).map { it.value }.toList()
        private var at = 0

        private fun peek() = tokens.getOrNull(at)
        private fun next() = tokens.getOrNull(at++) ?: throw IllegalArgumentException("filters: unexpected end")

        fun parse(): (Map<String, List<String>>) -> Boolean = or().also { if (at < tokens.size) throw IllegalArgumentException("filters: unexpected ${peek()}") }

        private fun or(): (Map<String, List<String>>) -> Boolean {
            val parts = mutableListOf(and())
            while (peek() == "OR") { next(); parts += and() }
            return { f -> parts.any { it(f) } }
        }

        private fun and(): (Map<String, List<String>>) -> Boolean {
            val parts = mutableListOf(not())
            while (peek() == "AND") { next(); parts += not() }
            return { f -> parts.all { it(f) } }
        }

        private fun not(): (Map<String, List<String>>) -> Boolean {
            if (peek() == "NOT") { next(); val inner = not(); return { f -> !inner(f) } }
            if (peek() == "(") { next(); val inner = or(); if (next() != ")") throw IllegalArgumentException("filters: ) expected"); return inner }
            val attribute = next()
            val op = next()
            val value = next().trim('"')
            if (op == ":" && peek() == "TO") {
                next()
                val high = next().toDouble()
                return { f -> f[attribute].orEmpty().any { v -> v.toDoubleOrNull()?.let { it >= value.toDouble() && it <= high } == true } }
            }
            if (op == ":") return { f -> f[attribute].orEmpty().any { it.equals(value, ignoreCase = true) } }
            val number = value.toDouble()
            return { f ->
                f[attribute].orEmpty().mapNotNull { it.toDoubleOrNull() }.any {
                    when (op) { "<" -> it < number; "<=" -> it <= number; ">" -> it > number; ">=" -> it >= number; "!=" -> it != number; else -> it == number }
                }
            }
        }
    }
}
