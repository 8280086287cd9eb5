// Stand-in for the InstantSearch filter service (InstantSearchService): GET load and
// categories_navigation under /integrations/instant_search/, over the products of a Shopify
// stand-in data file, per store UUID (stubs/server/instant_search/stores.json): facets with counts,
// narrowing by [facet, value] pairs (OR within a facet, AND across facets) and 1-based pages.
package co.belvirex.stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File

object InstantSearchRoutes {

    private fun store(request: StubRequest): JsonObject? =
        JsonParser.parseString(File(StubServer.dataDir, "instant_search/stores.json").readText()).asJsonObject
            .getAsJsonObject(request.query["UUID"].orEmpty())

    private val unknownStore get() = StubResponse.json(JsonObject().apply { addProperty("error", "Unknown UUID or store") }, 404)

    fun register(server: StubServer) {
        server.route("GET", "/integrations/instant_search/load") { request ->
            val store = store(request)?.takeIf { it["store"].asString == request.query["l"] } ?: return@route unknownStore
            StubResponse.json(JsonObject().apply { addProperty("cdn_cache_key", store["cacheKey"].asInt) })
        }
        server.route("GET", "/integrations/instant_search/categories_navigation") { request ->
            val store = store(request) ?: return@route unknownStore
            val facets = store.getAsJsonObject("facets").entrySet().associate { it.key to it.value.asString }
            val narrow = request.query["narrow"]?.let { JsonParser.parseString(it).asJsonArray }
                ?.map { it.asJsonArray[0].asString to it.asJsonArray[1].asString }.orEmpty().groupBy({ it.first }, { it.second })
            val products = AlgoliaRoutes.records(store["shop"].asString)
                .filter { p -> request.query["category_id"]?.let { it in p.fields["collection_ids"].orEmpty() } ?: true }
                .filter { p -> narrow.all { (facet, values) -> p.fields[facets[facet]].orEmpty().any { it in values } } }
            val perPage = request.query["products_per_page"]?.toIntOrNull() ?: 12
            val page = request.query["page_num"]?.toIntOrNull() ?: 1
            StubResponse.json(JsonObject().apply {
                if (request.query["facets_required"] == "1") add("facets", JsonArray().apply {
                    facets.forEach { (name, attribute) ->
                        add(JsonObject().apply {
                            addProperty("name", name)
                            add("values", JsonArray().apply {
                                products.flatMap { it.fields[attribute].orEmpty() }.groupingBy { it }.eachCount().toSortedMap()
                                    .forEach { (value, n) -> add(JsonObject().apply { addProperty("value", value); addProperty("count", n) }) }
                            })
                        })
                    }
                })
                add("items", JsonArray().apply {
                    products.drop((page - 1) * perPage).take(perPage).forEach { add(JsonObject().apply { addProperty("id", it.json["objectID"].asString) }) }
                })
                addProperty("total_results", products.size)
            })
        }
    }
}
