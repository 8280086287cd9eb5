/*
 * Declares the calls a back end receives: setup first, then events. The user, launch-source and
 * clear calls are optional and do nothing by default.
 */
package co.belvirex.app.analytics.managers

import android.content.Context

import co.belvirex.app.analytics.enums.AnalyticsEvents

/**
 * An analytics back end driven by AnalyticsHelperV2. Each manager picks the events it knows from
 * trackEvent and reads what it needs from the parameter map.
 */
interface AnalyticsManager {

    fun setup(context: Context, appId: String, appLauncherSource: String?)

    fun setupLoggedInUser(userEmail: String, shopifyUserId: String) {}

    fun updateAppLaunchSource(appLauncherSource: String?) {}

    fun clearUserData() {}

    fun trackEvent(event: AnalyticsEvents, parameters: Map<String, Any>)
}
