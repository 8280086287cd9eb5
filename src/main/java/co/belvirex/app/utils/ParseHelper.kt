/*
 * Talks to the Parse backend. initializeParse configures the SDK, queryApplication fetches one App
 * record by id and turns it into the App model, and loginUser signs a Parse user in. The record is
 * converted field by field into Gson elements, so that Gson can map the whole record onto App in
 * one pass. The model is stored in BelvirexConfiguration before setupStore and success run, so
 * both already see the new store.
 */
package co.belvirex.app.utils

import android.content.Context
import co.belvirex.app.models.app.App
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.enums.IntegrationsValues
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.repositories.cart.CartRepository
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.parse.Parse
import com.parse.ParseException
import com.parse.ParseObject
import com.parse.ParseQuery
import com.parse.ParseUser
import org.json.JSONArray
import org.json.JSONObject

object ParseHelper : ParseInterface {

    /** Parse class of the stores' App records. */
    const val APP_CLASS = "App"

    private val gson = Gson()

    override fun initializeParse(context: Context, applicationId: String, clientKey: String, server: String) {
        // A second Parse.initialize only logs a warning and keeps the first configuration.
        Parse.initialize(
            Parse.Configuration.Builder(context.applicationContext ?: context)
                .applicationId(applicationId)
                .clientKey(clientKey)
                .server(server)
                .build()
        )
    }

    override fun queryApplication(context: Context, appId: String, success: () -> Unit, failure: (Exception) -> Unit) {
        // The record is fetched with getInBackground, and the lambda below is the callback the SDK
        // runs when the fetch ends.
        ParseQuery.getQuery<ParseObject>(APP_CLASS).getInBackground(appId) { record, exception ->
            when {
                exception != null -> failure(exception)
                // A callback with neither a record nor an error is reported as a not-found failure
                // that names the id.
                record == null -> failure(ParseException(ParseException.OBJECT_NOT_FOUND, "No App record $appId"))
                else -> {
                    // A record that does not map onto App goes to failure and returns here, so the
                    // stored configuration and the store set-up stay unchanged.
                    val app = try {
                        gson.fromJson(toJson(record), App::class.java)
                    } catch (parseError: RuntimeException) {
                        failure(parseError)
                        return@getInBackground
                    }
                    BelvirexConfiguration.app = app
                    // The set-up runs after the record is stored, and success fires only after the
                    // set-up has finished.
                    setupStore(context, app)
                    success()
                }
            }
        }
    }

    /** Sets up what the loaded store's configuration drives. */
    private fun setupStore(context: Context, app: App) {
        PreferencesHelper.isSailthruEnabled = IntegrationsValues.getIntegrationIfEnabled(IntegrationsValues.SAILTHRU) != null
        ShopifyHelper.setup(context, app)
        // An App without an objectId is passed to the analytics set-up as an empty string.
        AnalyticsHelper.setup(context, app.objectId.orEmpty())
        CartRepository.initCart()
    }

    override fun loginUser(email: String, password: String, success: (ParseUser?) -> Unit, failure: (ParseException) -> Unit) {
        // success may receive a null user when the SDK reports no error.
        ParseUser.logInInBackground(email, password) { user, exception ->
            if (exception != null) failure(exception) else success(user)
        }
    }

    private fun toJson(record: ParseObject): JsonObject = JsonObject().apply {
        record.keySet().forEach { key -> add(key, toJson(record.get(key))) }
        // The id is added after the data fields, so it replaces any data field with the same name;
        // setupStore reads it from the App model.
        addProperty("objectId", record.objectId)
    }

    /** The JSON form of a field value as the Parse SDK decodes it (maps, lists, org.json values). */
    private fun toJson(value: Any?): JsonElement = when (value) {
        null, JSONObject.NULL -> JsonNull.INSTANCE
        is JSONObject, is JSONArray -> JsonParser.parseString(value.toString())
        is Map<*, *> -> JsonObject().apply { value.forEach { (key, item) -> add(key.toString(), toJson(item)) } }
        is Collection<*> -> JsonArray().apply { value.forEach { add(toJson(it)) } }
        is Number -> JsonPrimitive(value)
        is Boolean -> JsonPrimitive(value)
        is ParseObject -> toJson(value)
        else -> JsonPrimitive(value.toString())
    }
}
