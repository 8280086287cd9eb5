/*
 * Sends analytics to Airship over HTTP through AnalyticsHttpClient, so requests run in order on
 * its background thread. Events carry this device's channel id and the current named user. Logging
 * in associates the user with the channel, and clearing user data disassociates them. setup must
 * run first, or every request carries a null app key.
 */
package co.belvirex.app.utils.analytics

import co.belvirex.app.analytics.enums.AnalyticsEvents
import co.belvirex.app.utils.enums.IntegrationsValues

/**
 * Airship: custom events from this device's channel; the logged-in user becomes its named user.
 */
class AirshipManager : BaseAnalyticsClient() {

    private val url: String
        get() = IntegrationsValues.AIRSHIP.url

    override fun setupLoggedInUser(userEmail: String, shopifyUserId: String) {
        super.setupLoggedInUser(userEmail, shopifyUserId)
        AnalyticsHttpClient.post(
            "${url}named_users/associate",
            mapOf(
                "app_key" to appId,
                "channel_id" to deviceId,
                "device_type" to "android",
                "named_user_id" to shopifyUserId,
                "email" to userEmail
            )
        )
    }

    override fun clearUserData() {
        // Kept before super clears it, because the disassociate request needs the id that is about
        // to be dropped. With no logged-in user, nothing is sent.
        val namedUserId = shopifyUserId
        super.clearUserData()
        if (namedUserId != null) {
            AnalyticsHttpClient.post(
                "${url}named_users/disassociate",
                mapOf(
                    "app_key" to appId,
                    "channel_id" to deviceId,
                    "device_type" to "android",
                    "named_user_id" to namedUserId
                )
            )
        }
    }

    override fun logEvent(event: AnalyticsEvents, customAttributes: HashMap<String, String>?) {
        // occurred is in whole Unix seconds from the base timestamp. Before login, the named user
        // id in the user map is null.
        AnalyticsHttpClient.post(
            "${url}custom-events",
            mapOf(
                "app_key" to appId,
                "occurred" to timestamp,
                "user" to mapOf("android_channel" to deviceId, "named_user_id" to shopifyUserId),
                "body" to mapOf(
                    "name" to event.value,
                    "properties" to (customAttributes ?: emptyMap<String, String>())
                )
            )
        )
    }

    override fun subscribeToBIS(variantId: String) {
        // Airship has no back-in-stock notices.
    }
}
