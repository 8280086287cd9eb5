// Part of the stub server (see StubServer): the notification sources the app reads, as Parse cloud
// functions over stubs/server/notifications/notifications.json:
// - notifications_getNotifications: the app's own notifications of one app (appId), those sent to
//   everyone plus those sent to the given customer (email);
// - integrations_sailthru_getMessageStream: the Sailthru message stream of one customer (email).
package co.belvirex.stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File

object NotificationsRoutes {

    private fun data(): JsonObject =
        JsonParser.parseString(File(StubServer.dataDir, "notifications/notifications.json").readText()).asJsonObject

    private fun JsonObject.text(name: String): String? = get(name)?.takeIf { it.isJsonPrimitive }?.asString

    /** The records with their app and audience fields taken out, as the app reads them. */
    private fun reply(records: List<JsonObject>): JsonArray = JsonArray().apply {
        records.forEach { record -> add(record.deepCopy().apply { remove("appId"); remove("email") }) }
    }

    fun register(server: StubServer) {
        server.parse.function("notifications_getNotifications") { call ->
            val appId = call.params.text("appId") ?: throw ParseStubException(ParseStubException.SCRIPT_FAILED, "appId is required")
            val email = call.params.text("email")
            val records = data().getAsJsonArray("notifications").map { it.asJsonObject }
                .filter { it.text("appId") == appId }
                .filter { record -> record.text("email").let { it == null || it.equals(email, ignoreCase = true) } }
            reply(records)
        }
        server.parse.function("integrations_sailthru_getMessageStream") { call ->
            call.params.text("appId") ?: throw ParseStubException(ParseStubException.SCRIPT_FAILED, "appId is required")
            val email = call.params.text("email")
                ?: throw ParseStubException(ParseStubException.SCRIPT_FAILED, "Sailthru needs the customer's email")
            val streams = data().getAsJsonObject("sailthruMessageStreams")
            val stream = streams.entrySet().firstOrNull { it.key.equals(email, ignoreCase = true) }?.value?.asJsonArray
            reply(stream?.map { it.asJsonObject }.orEmpty())
        }
    }
}
