package co.belvirex.app.utils.extensions

import android.content.Context

/** The app's label. */
val Context.applicationName: String
    get() = applicationInfo.loadLabel(packageManager).toString()
