// Part of the stub server (see StubServer): the Parse REST API over the JSON files under
// stubs/server/parse/ (server.json: the app's keys; classes/<Class>.json: the records of each
// class, _User.json the users with a SHA-256 of their password). Changes live in memory until the
// server is started again.
package co.belvirex.stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import java.io.File
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

/** A Parse error: the code and message the Parse SDK turns into a ParseException. */
class ParseStubException(val code: Int, message: String, val status: Int = 400) : Exception(message) {
    companion object {
        const val OBJECT_NOT_FOUND = 101
        const val INVALID_SESSION_TOKEN = 209
        const val SCRIPT_FAILED = 141
        const val INVALID_QUERY = 102
    }
}

/** What a cloud function gets: its parameters and the signed-in user, if any. */
class CloudCall(val params: JsonObject, val user: JsonObject?, val request: StubRequest)

class ParseStub internal constructor(private val server: StubServer) {

    private var applicationId = ""
    private var clientKey = ""
    private val classes = HashMap<String, MutableList<JsonObject>>()
    /**
     * Sessions live only in this map and are lost when load runs again. A login never adds a
     * _Session record, unlike Parse Server, so querying _Session shows only records read from its
     * file.
     */
    private val sessions = HashMap<String, String>()
    private val functions = HashMap<String, (CloudCall) -> JsonElement>()

    private val isoFormat: SimpleDateFormat
        get() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }

    /** Adds the cloud function POST /parse/functions/<name>; its result is sent as "result". */
    @Synchronized
    fun function(name: String, handler: (CloudCall) -> JsonElement) {
        functions[name] = handler
    }

    /** The records of a Parse class (live; changes are seen by later calls). */
    @Synchronized
    fun records(className: String): MutableList<JsonObject> = classes.getOrPut(className) { mutableListOf() }

    @Synchronized
    internal fun load(dir: File) {
        val config = JsonParser.parseString(File(dir, "server.json").readText()).asJsonObject
        applicationId = config["applicationId"].asString
        clientKey = config["clientKey"].asString
        classes.clear()
        sessions.clear()
        File(dir, "classes").listFiles { file -> file.name.endsWith(".json") }.orEmpty().forEach { file ->
            val stamp = isoFormat.format(Date(file.lastModified()))
            classes[file.name.removeSuffix(".json")] = JsonParser.parseString(file.readText()).asJsonArray
                .map { record ->
                    record.asJsonObject.apply {
                        if (!has("createdAt")) addProperty("createdAt", stamp)
                        if (!has("updatedAt")) addProperty("updatedAt", stamp)
                    }
                }.toMutableList()
        }
    }

    internal fun installRoutes() {
        parseRoute("/parse/classes/{className}") { call ->
            when (call.method) {
                "GET" -> query(call.request.pathParams.getValue("className"), call.params)
                "POST" -> create(call.request.pathParams.getValue("className"), call.params)
                else -> throw ParseStubException(ParseStubException.INVALID_QUERY, "Unsupported ${call.method}")
            }
        }
        parseRoute("/parse/classes/{className}/{objectId}") { call ->
            val className = call.request.pathParams.getValue("className")
            val objectId = call.request.pathParams.getValue("objectId")
            when (call.method) {
                "GET" -> publicForm(find(className, objectId))
                "PUT" -> update(className, objectId, call.params)
                "DELETE" -> delete(className, objectId)
                else -> throw ParseStubException(ParseStubException.INVALID_QUERY, "Unsupported ${call.method}")
            }
        }
        parseRoute("/parse/login") { call -> logIn(call.params) }
        // Parse Server's /users/me also returns the caller's sessionToken. This stub sends the
        // user's fields without it.
        parseRoute("/parse/users/me") { call ->
            publicForm(call.user ?: throw ParseStubException(ParseStubException.INVALID_SESSION_TOKEN, "Invalid session token"))
        }
        parseRoute("/parse/logout") { call ->
            call.request.header("X-Parse-Session-Token")?.let { synchronized(this) { sessions.remove(it) } }
            JsonObject()
        }
        parseRoute("/parse/functions/{name}") { call ->
            val name = call.request.pathParams.getValue("name")
            val handler = synchronized(this) { functions[name] }
                ?: throw ParseStubException(ParseStubException.SCRIPT_FAILED, "Invalid function: \"$name\"")
            JsonObject().apply { add("result", handler(CloudCall(call.params, call.user, call.request))) }
        }
    }

    /** A Parse call: the method the SDK meant (it sends GETs as POSTs with "_method") and its parameters. */
    private class ParseCall(val method: String, val params: JsonObject, val user: JsonObject?, val request: StubRequest)

    /**
     * No ACL and no class-level permission is checked. Any caller with the right application id
     * can read, change or delete any record of any class, whereas Parse Server enforces both.
     */
    private fun parseRoute(pattern: String, handler: (ParseCall) -> JsonElement) {
        server.route("*", pattern) { request ->
            try {
                val givenClientKey = request.header("X-Parse-Client-Key")
                if (request.header("X-Parse-Application-Id") != applicationId || (givenClientKey != null && givenClientKey != clientKey)) {
                    StubResponse.json(JsonObject().apply { addProperty("error", "unauthorized") }, 403)
                } else {
                    val params = request.json.deepCopy()
                    request.query.forEach { (key, value) -> if (!params.has(key)) params.addProperty(key, value) }
                    val method = params.remove("_method")?.asString?.toUpperCase(Locale.US) ?: request.method
                    StubResponse.json(handler(ParseCall(method, params, currentUser(request), request)))
                }
            } catch (e: ParseStubException) {
                StubResponse.json(JsonObject().apply {
                    addProperty("code", e.code)
                    addProperty("error", e.message)
                }, e.status)
            }
        }
    }

    @Synchronized
    private fun currentUser(request: StubRequest): JsonObject? =
        request.header("X-Parse-Session-Token")?.let { sessions[it] }?.let { id -> records("_User").firstOrNull { it.id == id } }

    private val JsonObject.id: String?
        get() = get("objectId")?.asString

    @Synchronized
    private fun find(className: String, objectId: String): JsonObject =
        records(className).firstOrNull { it.id == objectId }
            ?: throw ParseStubException(ParseStubException.OBJECT_NOT_FOUND, "Object not found.", 404)

    /** A record as sent to clients: without the password hash. */
    private fun publicForm(record: JsonObject): JsonObject = record.deepCopy().apply { remove("passwordSha256") }

    @Synchronized
    private fun query(className: String, params: JsonObject): JsonObject {
        val where = params["where"]?.let { if (it.isJsonPrimitive) JsonParser.parseString(it.asString) else it }
            ?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()
        var results = records(className).filter { matches(it, where) }
        params["order"]?.asString?.split(',')?.map { it.trim() }?.filter { it.isNotEmpty() }?.reversed()?.forEach { key ->
            val field = key.removePrefix("-")
            val comparator = Comparator<JsonObject> { a, b -> compare(a[field], b[field]) }
            results = results.sortedWith(if (key.startsWith("-")) comparator.reversed() else comparator)
        }
        val count = results.size
        val skip = params["skip"]?.asInt ?: 0
        val limit = params["limit"]?.asInt ?: 100
        val keys = params["keys"]?.asString?.split(',')?.map { it.trim() }?.toSet()
        return JsonObject().apply {
            add("results", JsonArray().apply {
                results.drop(skip).take(if (limit < 0) Int.MAX_VALUE else limit).forEach { record ->
                    val out = publicForm(record)
                    if (keys != null) out.keySet().toList()
                        .filter { it !in keys && it !in setOf("objectId", "createdAt", "updatedAt") }
                        .forEach { out.remove(it) }
                    add(out)
                }
            })
            if (params["count"]?.asString == "1") addProperty("count", count)
        }
    }

    private fun matches(record: JsonObject, where: JsonObject): Boolean = where.entrySet().all { (field, condition) ->
        val value = record[field]
        // This handles only the operators listed below. Any other, such as $regex, fails with code
        // 102, while Parse Server supports many more. A top-level $or or $and key is read as a
        // field name, so it matches no record.
        if (condition.isJsonObject && condition.asJsonObject.keySet().any { it.startsWith("$") }) {
            condition.asJsonObject.entrySet().all { (operator, operand) ->
                when (operator) {
                    "\$ne" -> !same(value, operand)
                    "\$in" -> operand.asJsonArray.any { same(value, it) }
                    "\$nin" -> operand.asJsonArray.none { same(value, it) }
                    "\$exists" -> (value != null && !value.isJsonNull) == operand.asBoolean
                    "\$gt" -> value != null && compare(value, operand) > 0
                    "\$gte" -> value != null && compare(value, operand) >= 0
                    "\$lt" -> value != null && compare(value, operand) < 0
                    "\$lte" -> value != null && compare(value, operand) <= 0
                    "\$all" -> value != null && value.isJsonArray && operand.asJsonArray.all { wanted -> value.asJsonArray.any { same(it, wanted) } }
                    else -> throw ParseStubException(ParseStubException.INVALID_QUERY, "Unsupported operator $operator")
                }
            }
        } else {
            same(value, condition)
        }
    }

    /** Equality as Parse queries it: an array field matches any of its items. */
    private fun same(value: JsonElement?, wanted: JsonElement): Boolean = when {
        value == null || value.isJsonNull -> wanted.isJsonNull
        value.isJsonArray && !wanted.isJsonArray -> value.asJsonArray.any { same(it, wanted) }
        value.isJsonPrimitive && wanted.isJsonPrimitive && value.asJsonPrimitive.isNumber && wanted.asJsonPrimitive.isNumber ->
            value.asDouble == wanted.asDouble
        else -> plain(value) == plain(wanted)
    }

    /** Dates ({"__type":"Date","iso":…}) and pointers compare by their iso / objectId. */
    private fun plain(element: JsonElement?): JsonElement? = if (element != null && element.isJsonObject) {
        element.asJsonObject.let { it["iso"] ?: it["objectId"] ?: it }
    } else element

    private fun compare(a: JsonElement?, b: JsonElement?): Int {
        val left = plain(a)
        val right = plain(b)
        return when {
            left == null || left.isJsonNull -> if (right == null || right.isJsonNull) 0 else -1
            right == null || right.isJsonNull -> 1
            left.isJsonPrimitive && right.isJsonPrimitive && left.asJsonPrimitive.isNumber && right.asJsonPrimitive.isNumber ->
                left.asDouble.compareTo(right.asDouble)
            else -> left.toString().compareTo(right.toString())
        }
    }

    @Synchronized
    private fun create(className: String, params: JsonObject): JsonObject {
        val now = isoFormat.format(Date())
        val record = params.deepCopy().apply {
            addProperty("objectId", UUID.randomUUID().toString().replace("-", "").take(10))
            addProperty("createdAt", now)
            addProperty("updatedAt", now)
        }
        records(className).add(record)
        return JsonObject().apply {
            add("objectId", record["objectId"])
            add("createdAt", record["createdAt"])
        }
    }

    @Synchronized
    private fun update(className: String, objectId: String, params: JsonObject): JsonObject {
        val record = find(className, objectId)
        params.entrySet().forEach { (key, value) ->
            val op = if (value.isJsonObject) value.asJsonObject["__op"]?.asString else null
            // This applies only plain values, Delete and Increment. Parse Server's Add, AddUnique,
            // Remove, AddRelation and Batch fail here with code 102. Increment stores a Gson
            // double, so a field holding 2 incremented by 1 is sent back as 3.0, where Parse
            // Server gives 3.
            when (op) {
                null -> record.add(key, value)
                "Delete" -> record.remove(key)
                "Increment" -> record.addProperty(key, (record[key]?.asDouble ?: 0.0) + value.asJsonObject["amount"].asDouble)
                else -> throw ParseStubException(ParseStubException.INVALID_QUERY, "Unsupported operation $op")
            }
        }
        val now = isoFormat.format(Date())
        record.addProperty("updatedAt", now)
        return JsonObject().apply { addProperty("updatedAt", now) }
    }

    @Synchronized
    private fun delete(className: String, objectId: String): JsonObject {
        records(className).remove(find(className, objectId))
        return JsonObject()
    }

    @Synchronized
    private fun logIn(params: JsonObject): JsonObject {
        val username = params["username"]?.asString.orEmpty()
        val password = params["password"]?.asString.orEmpty()
        val user = records("_User").firstOrNull {
            it["username"]?.asString.equals(username, ignoreCase = true) && it["passwordSha256"]?.asString == sha256(password)
        } ?: throw ParseStubException(ParseStubException.OBJECT_NOT_FOUND, "Invalid username/password.", 404)
        val token = "r:" + UUID.randomUUID().toString().replace("-", "")
        sessions[token] = user.id.orEmpty()
        return publicForm(user).apply { add("sessionToken", JsonPrimitive(token)) }
    }

    private fun sha256(text: String): String = MessageDigest.getInstance("SHA-256")
        .digest(text.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
}
