/*
 * Posts analytics to the Sailthru endpoints through AnalyticsHttpClient, at the base url of the
 * SAILTHRU integration. Sign-in posts a user record keyed by email that carries the Shopify user
 * id and device id. Every event, back-in-stock subscriptions included, goes through sendEvent.
 */
package co.belvirex.app.utils.analytics

import co.belvirex.app.analytics.enums.AnalyticsEvents
import co.belvirex.app.utils.enums.IntegrationsValues

/**
 * Sailthru: events and profile of the user, keyed by email when logged in, else by device id;
 * back-in-stock subscriptions go out as an event.
 */
class SailthruAnalyticsManager : BaseAnalyticsClient() {

    /**
     * Read on every access, so a changed integration url applies to the next post; user and event
     * are appended directly, so the url must end in a slash.
     */
    private val url: String
        get() = IntegrationsValues.SAILTHRU.url

    override fun setupLoggedInUser(userEmail: String, shopifyUserId: String) {
        super.setupLoggedInUser(userEmail, shopifyUserId)
        AnalyticsHttpClient.post(
            "${url}user",
            mapOf(
                "app_id" to appId,
                "id" to userEmail,
                "key" to "email",
                "vars" to mapOf("shopify_user_id" to shopifyUserId, "device_id" to deviceId)
            )
        )
    }

    override fun logEvent(event: AnalyticsEvents, customAttributes: HashMap<String, String>?) {
        sendEvent(event.value, customAttributes ?: emptyMap())
    }

    override fun subscribeToBIS(variantId: String) {
        sendEvent(BACK_IN_STOCK_EVENT, mapOf("variant_id" to variantId))
    }

    private fun sendEvent(name: String, vars: Map<String, String>) {
        // Read once so id and key agree; e.g. a null email sends id = deviceId with key device.
        val email = userEmail
        AnalyticsHttpClient.post(
            "${url}event",
            mapOf(
                "app_id" to appId,
                "id" to (email ?: deviceId),
                "key" to if (email != null) "email" else "device",
                "event" to name,
                "time" to timestamp,
                "vars" to vars
            )
        )
    }

    private companion object {
        const val BACK_IN_STOCK_EVENT = "Back In Stock Subscribed"
    }
}
