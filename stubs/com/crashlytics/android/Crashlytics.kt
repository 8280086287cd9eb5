// Stand-in for Crashlytics (com.crashlytics.android.Crashlytics), which is not served: started by
// Fabric, it logs uncaught exceptions locally (Logcat) before handing them to the previous handler.
package com.crashlytics.android

import android.content.Context
import android.util.Log
import io.fabric.sdk.android.Kit

class Crashlytics : Kit() {

    override fun onStart(context: Context) {
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        // Unlike Crashlytics, which saves a crash report and sends it later, this only writes the
        // exception to Logcat.
        Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
            Log.e("Crashlytics", "Uncaught exception in ${thread.name}", throwable)
            previous?.uncaughtException(thread, throwable)
        }
    }
}
