// Part of the stub server (see StubServer): Google Places autocomplete and geocoding as the app's
// GoogleAutoCompleteService calls them under /integrations/google_places/, over the address list
// of stubs/server/google_places/places.json. A key not listed there is denied, as Google does.
package co.belvirex.stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File

object GooglePlacesRoutes {

    private fun data(): JsonObject =
        JsonParser.parseString(File(StubServer.dataDir, "google_places/places.json").readText()).asJsonObject

    private fun words(text: String) = text.lowercase().split(Regex("[^\\p{L}\\p{N}]+")).filter { it.isNotEmpty() }

    /** The places whose description holds every word of [input] (the last one as a prefix: it may be half typed). */
    private fun matches(places: List<JsonObject>, input: String): List<JsonObject> {
        val typed = words(input).takeIf { it.isNotEmpty() } ?: return emptyList()
        return places.filter { place ->
            val description = words(place["description"].asString)
            typed.dropLast(1).all { it in description } && description.any { it.startsWith(typed.last()) }
        }
    }

    /** The places if [request]'s key is known, else null. */
    private fun placesFor(request: StubRequest): List<JsonObject>? {
        val json = data()
        if (json.getAsJsonArray("keys").none { it.asString == request.query["key"] }) return null
        return json.getAsJsonArray("places").map { it.asJsonObject }
    }

    private fun denied(list: String) = StubResponse.json(JsonObject().apply {
        addProperty("status", "REQUEST_DENIED")
        addProperty("error_message", "The provided API key is invalid.")
        add(list, JsonArray())
    })

    fun register(server: StubServer) {
        server.route("GET", "/integrations/google_places/place/autocomplete/json") { request ->
            val places = placesFor(request) ?: return@route denied("predictions")
            val found = matches(places, request.query["input"].orEmpty()).take(5)
            StubResponse.json(JsonObject().apply {
                addProperty("status", if (found.isEmpty()) "ZERO_RESULTS" else "OK")
                add("predictions", JsonArray().apply {
                    // Each prediction holds only description, while Google's predictions also
                    // carry place_id, types, terms, matched_substrings and structured_formatting.
                    found.forEach { add(JsonObject().apply { add("description", it["description"]) }) }
                })
            })
        }
        server.route("GET", "/integrations/google_places/geocode/json") { request ->
            val places = placesFor(request) ?: return@route denied("results")
            val address = request.query["address"].orEmpty()
            val found = places.firstOrNull { it["description"].asString.equals(address.trim(), ignoreCase = true) }
                ?: matches(places, address).firstOrNull()
            StubResponse.json(JsonObject().apply {
                addProperty("status", if (found == null) "ZERO_RESULTS" else "OK")
                add("results", JsonArray().apply {
                    found?.let { place -> add(JsonObject().apply { add("address", place.deepCopy().apply { remove("description") }) }) }
                })
            })
        }
    }
}
