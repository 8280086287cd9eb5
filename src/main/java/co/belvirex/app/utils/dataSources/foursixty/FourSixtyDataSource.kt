/*
 * Calls the cloud function with only the app id and turns its map result into a FourSixtyResponse
 * by writing it out as JSON for Gson. Exactly one of success or failure runs for each call.
 */
package co.belvirex.app.utils.dataSources.foursixty

import co.belvirex.app.models.foursixty.FourSixtyResponse
import co.belvirex.app.utils.dataSources.parse.ConfigDataSource
import co.belvirex.app.utils.repositories.featureflag.FeatureFlagRepository

import com.google.gson.Gson
import com.parse.FunctionCallback
import com.parse.ParseCloud
import com.parse.ParseException

import org.json.JSONObject

/**
 * Reads the posts through the Parse cloud function integrations_foursixty_getPosts.
 */
object FourSixtyDataSource : FourSixtyDataSourceInterface {

    private const val INTEGRATION_NAME = "foursixty"

    override fun isEnabled(): Boolean = FeatureFlagRepository.isFeatureEnabled(INTEGRATION_NAME)

    override fun fetchFourSixtyModels(success: (FourSixtyResponse) -> Unit, failure: (Throwable) -> Unit) {
        val params = hashMapOf<String, Any?>("appId" to ConfigDataSource.appId)
        ParseCloud.callFunctionInBackground("integrations_foursixty_getPosts", params, FunctionCallback<HashMap<String, Any>> { result: HashMap<String, Any>?, exception: ParseException? ->
            if (exception != null) {
                failure(exception)
            } else {
                try {
                    // A null result is treated as an empty object, so Gson yields a response with
                    // default fields instead of failing; a result that cannot be mapped throws and
                    // reaches failure.
                    success(Gson().fromJson(JSONObject(result ?: hashMapOf<String, Any>() as Map<*, *>).toString(), FourSixtyResponse::class.java))
                } catch (e: Exception) {
                    failure(e)
                }
            }
        })
    }
}
