/*
 * Passes both levels straight to android.util.Log. orEmpty turns a null error message into an
 * empty string before it goes to Log.e.
 */
package co.belvirex.app.utils

import android.util.Log

/** Writes to the Android log. */
object Logger : LogInterface {
    override fun logError(tag: String, message: String?, error: Throwable?) {
        Log.e(tag, message.orEmpty(), error)
    }

    override fun logInfo(tag: String, message: String) {
        Log.i(tag, message)
    }
}
