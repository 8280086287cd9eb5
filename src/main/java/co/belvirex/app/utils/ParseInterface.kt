package co.belvirex.app.utils

import android.content.Context
import com.parse.ParseException
import com.parse.ParseUser

/**
 * The app's calls to its Parse server.
 */
interface ParseInterface {

    /** Points the Parse SDK at the server; later calls keep the first set-up. */
    fun initializeParse(context: Context, applicationId: String, clientKey: String, server: String)

    /**
     * Loads the App record with this object id into BelvirexConfiguration and sets up what depends
     * on it; the callbacks run on the main thread.
     */
    fun queryApplication(context: Context, appId: String, success: () -> Unit, failure: (Exception) -> Unit)

    /** Logs a Parse user (an admin) in; the callbacks run on the main thread. */
    fun loginUser(email: String, password: String, success: (ParseUser?) -> Unit, failure: (ParseException) -> Unit)
}
