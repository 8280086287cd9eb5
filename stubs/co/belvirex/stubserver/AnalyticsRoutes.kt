// Stand-in for the analytics services the app reports to (the Belvirex tracker, Klaviyo, Heap,
// Airship, Sailthru): receives their requests at the addresses the shipped settings give
// (AnalyticsSettings, config.xml's integrations URL + "<name>/"), checks the fields each call needs
// and keeps each accepted request, per service, in arrival order, for tests to read.
package co.belvirex.stubserver

import com.google.gson.JsonObject

object AnalyticsRoutes {

    /** One accepted request: the service, the call (path after the service's base) and its body. */
    class Received(val service: String, val call: String, val body: JsonObject) {
        /** The event name, wherever the service carries it. */
        val event: String?
            get() = body.string("event") ?: body.getAsJsonObject("body")?.string("name")

        /** The event's properties object, wherever the service carries it. */
        val properties: JsonObject?
            get() = body.getAsJsonObject("properties") ?: body.getAsJsonObject("vars")
                ?: body.getAsJsonObject("body")?.getAsJsonObject("properties")
    }

    private val received = mutableListOf<Received>()

    /** What the service accepted since the last clear, oldest first. */
    @Synchronized
    fun received(service: String): List<Received> = received.filter { it.service == service }

    @Synchronized
    fun clear() = received.clear()

    fun register(server: StubServer) {
        accept(server, "tracker", "/tracker/", "events", "event", "app_id", "device_id")

        val integrations = "/integrations/"
        accept(server, "klaviyo", "${integrations}klaviyo/", "track", "token", "event")
        accept(server, "klaviyo", "${integrations}klaviyo/", "identify", "token", "properties")
        accept(server, "klaviyo", "${integrations}klaviyo/", "back-in-stock/subscribe", "a", "email", "variant")

        accept(server, "heap", "${integrations}heap/", "track", "app_id", "identity", "event")
        accept(server, "heap", "${integrations}heap/", "add_user_properties", "app_id", "identity")

        accept(server, "airship", "${integrations}airship/", "custom-events", "app_key", "body")
        accept(server, "airship", "${integrations}airship/", "named_users/associate", "app_key", "channel_id", "named_user_id")
        accept(server, "airship", "${integrations}airship/", "named_users/disassociate", "app_key", "channel_id", "named_user_id")

        accept(server, "sailthru", "${integrations}sailthru/", "event", "app_id", "id", "event")
        accept(server, "sailthru", "${integrations}sailthru/", "user", "app_id", "id")
    }

    /** A POST route that keeps the body when each required field is present, else answers 400. */
    private fun accept(server: StubServer, service: String, base: String, call: String, vararg required: String) {
        server.route("POST", base + call) { request ->
            val body = request.json
            val missing = required.filter { body.get(it)?.isJsonNull != false }
            if (missing.isNotEmpty()) {
                StubResponse.json(JsonObject().apply { addProperty("error", "Missing $missing") }, 400)
            } else {
                synchronized(this) { received.add(Received(service, call, body)) }
                StubResponse.json(JsonObject().apply { addProperty("status", "ok") })
            }
        }
    }

    private fun JsonObject.string(name: String): String? =
        get(name)?.takeIf { it.isJsonPrimitive }?.asString
}
