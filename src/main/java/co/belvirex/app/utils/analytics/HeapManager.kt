/*
 * Sends Heap events over HTTP through AnalyticsHttpClient. Each event is tagged with an identity:
 * the user's email when one is known, else the device id. Logging in also posts the email and user
 * id as user properties under that identity.
 */
package co.belvirex.app.utils.analytics

import co.belvirex.app.analytics.enums.AnalyticsEvents
import co.belvirex.app.utils.enums.IntegrationsValues

/**
 * Heap: events to its track API under the user's identity (email when logged in, else the device
 * id). key is the Heap app id.
 */
class HeapManager(private val key: String) : BaseAnalyticsClient() {

    private val url: String
        get() = IntegrationsValues.HEAP.url

    /**
     * userEmail also falls back to an email stored from an earlier login, so a returning user
     * keeps the same identity after a restart.
     */
    private val identity: String
        get() = userEmail ?: deviceId

    override fun setupLoggedInUser(userEmail: String, shopifyUserId: String) {
        // super runs first, so identity already resolves to the new email when the properties are
        // posted.
        super.setupLoggedInUser(userEmail, shopifyUserId)
        AnalyticsHttpClient.post(
            "${url}add_user_properties",
            mapOf(
                "app_id" to key,
                "identity" to identity,
                "properties" to mapOf("email" to userEmail, "shopify_user_id" to shopifyUserId)
            )
        )
    }

    override fun logEvent(event: AnalyticsEvents, customAttributes: HashMap<String, String>?) {
        AnalyticsHttpClient.post(
            "${url}track",
            mapOf(
                "app_id" to key,
                "identity" to identity,
                "event" to event.value,
                "timestamp" to timestamp,
                "properties" to (customAttributes ?: emptyMap<String, String>())
            )
        )
    }

    override fun subscribeToBIS(variantId: String) {
        // Heap has no back-in-stock notices.
    }
}
