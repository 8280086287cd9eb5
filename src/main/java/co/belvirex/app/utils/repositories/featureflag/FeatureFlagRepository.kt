/*
 * Turns the integration entries in the store's app settings into on/off flags, with two named
 * shortcuts for analytics and tracking.
 */
package co.belvirex.app.utils.repositories.featureflag

import co.belvirex.app.utils.BelvirexConfiguration

import com.google.gson.Gson

/**
 * A feature is on when the store's settings hold an enabled integration of that name.
 */
object FeatureFlagRepository : FeatureFlagRepositoryInterface {

    private const val FIREBASE_ANALYTICS = "firebaseAnalytics"
    private const val BELVIREX_TRACKER = "belvirexTracker"

    override val isFirebaseAnalyticsEnabled: Boolean
        get() = isFeatureEnabled(FIREBASE_ANALYTICS)

    override val isBelvirexTrackerEnabled: Boolean
        get() = isFeatureEnabled(BELVIREX_TRACKER)

    /**
     * The name match ignores case, and enabled must be exactly true. A missing app or settings, or
     * an enabled of null, gives false. For example, an entry named "FirebaseAnalytics" with
     * enabled true turns isFirebaseAnalyticsEnabled on. A new Gson is passed on every call.
     */
    override fun isFeatureEnabled(feature: String): Boolean =
        BelvirexConfiguration.app?.settings?.getIntegrations(Gson())
            ?.any { it.name.equals(feature, ignoreCase = true) && it.enabled == true } == true
}
