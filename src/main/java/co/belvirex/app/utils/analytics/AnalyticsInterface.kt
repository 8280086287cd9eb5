/*
 * Declares the calls each integration client answers: setup with the app id, login and logout of
 * the user, launch-source updates, event logging and back-in-stock subscription.
 */
package co.belvirex.app.utils.analytics

import android.content.Context

import co.belvirex.app.analytics.enums.AnalyticsEvents

/**
 * An analytics integration client, and the fan-out over all of them (AnalyticsHelper).
 */
interface AnalyticsInterface {

    fun setup(context: Context, appId: String)

    fun setupLoggedInUser(userEmail: String, shopifyUserId: String)

    fun updateAppLaunchSource()

    fun clearUserData()

    fun logEvent(event: AnalyticsEvents, customAttributes: HashMap<String, String>? = null)

    /**
     * Subscribes the current user to a back-in-stock notice for the variant (raw or full id).
     */
    fun subscribeToBIS(variantId: String)
}
