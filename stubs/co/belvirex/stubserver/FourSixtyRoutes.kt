// Part of the stub server (see StubServer): the FourSixty shoppable Instagram posts, as the Parse cloud
// function integrations_foursixty_getPosts over stubs/server/foursixty/posts.json (the posts of one app).
package co.belvirex.stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File

object FourSixtyRoutes {

    fun register(server: StubServer) {
        server.parse.function("integrations_foursixty_getPosts") { call ->
            val appId = call.params.get("appId")?.takeIf { it.isJsonPrimitive }?.asString
                ?: throw ParseStubException(ParseStubException.SCRIPT_FAILED, "appId is required")
            val posts = JsonParser.parseString(File(StubServer.dataDir, "foursixty/posts.json").readText()).asJsonObject
            JsonObject().apply { add("results", posts.getAsJsonArray(appId) ?: JsonArray()) }
        }
    }
}
