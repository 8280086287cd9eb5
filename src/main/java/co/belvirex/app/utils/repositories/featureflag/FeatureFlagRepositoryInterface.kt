/*
 * Contract for feature flags: two fixed flags and a lookup by integration name.
 */
package co.belvirex.app.utils.repositories.featureflag

/**
 * Which optional features the store turned on.
 */
interface FeatureFlagRepositoryInterface {
    val isFirebaseAnalyticsEnabled: Boolean
    val isBelvirexTrackerEnabled: Boolean
    fun isFeatureEnabled(feature: String): Boolean
}
