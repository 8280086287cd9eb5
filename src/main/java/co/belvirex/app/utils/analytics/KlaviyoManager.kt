/*
 * Sends Klaviyo requests to the given base url through AnalyticsHttpClient. Login posts the
 * customer profile to identify, every event carries the same profile, and back-in-stock requests
 * use the user's email. The profile is rebuilt for each request, so it always reflects the current
 * user and device.
 */
package co.belvirex.app.utils.analytics

import co.belvirex.app.analytics.enums.AnalyticsEvents

/**
 * Klaviyo: events to its track API, the profile to identify, back-in-stock subscriptions by email.
 * key is the store's public API key.
 */
class KlaviyoManager(private val url: String, private val key: String) : BaseAnalyticsClient() {

    override fun setupLoggedInUser(userEmail: String, shopifyUserId: String) {
        // super runs first, so customerProperties already sees the new email and user id.
        super.setupLoggedInUser(userEmail, shopifyUserId)
        AnalyticsHttpClient.post(
            "${url}identify",
            mapOf("token" to key, "properties" to customerProperties())
        )
    }

    override fun logEvent(event: AnalyticsEvents, customAttributes: HashMap<String, String>?) {
        AnalyticsHttpClient.post(
            "${url}track",
            mapOf(
                "token" to key,
                "event" to event.value,
                "customer_properties" to customerProperties(),
                "properties" to (customAttributes ?: emptyMap<String, String>()),
                "time" to timestamp
            )
        )
    }

    /**
     * Klaviyo reaches the subscriber by email, so nothing is sent without one.
     */
    override fun subscribeToBIS(variantId: String) {
        val email = userEmail ?: return
        AnalyticsHttpClient.post(
            "${url}back-in-stock/subscribe",
            mapOf("a" to key, "email" to email, "variant" to variantId, "platform" to "android")
        )
    }

    private fun customerProperties(): Map<String, String> {
        val properties = HashMap<String, String>()
        // The device id is always present, so an anonymous user can still be matched. Email and id
        // are added only when known. The dollar signs are escaped so Kotlin does not read them as
        // string templates.
        properties["\$anonymous"] = deviceId
        userEmail?.let { properties["\$email"] = it }
        shopifyUserId?.let { properties["\$id"] = it }
        return properties
    }
}
