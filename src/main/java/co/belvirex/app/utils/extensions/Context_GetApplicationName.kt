/*
 * Function form of applicationName, the app's label from the package manager.
 */
package co.belvirex.app.utils.extensions

import android.content.Context

fun Context.getApplicationName(): String = applicationName
