// Stand-in for com.google.android.instantapps (Instant Apps, not served): the app is an instant
// app when the package manager says so (API 26+).
package com.google.android.instantapps

import android.content.Context
import android.os.Build

object InstantApps {
    @JvmStatic
    fun isInstantApp(context: Context): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && context.packageManager.isInstantApp
}
