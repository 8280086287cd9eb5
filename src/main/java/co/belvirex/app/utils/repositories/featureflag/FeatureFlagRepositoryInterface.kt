package co.belvirex.app.utils.repositories.featureflag

/**
 * Which optional features the store turned on.
 */
interface FeatureFlagRepositoryInterface {
    fun isFeatureEnabled(feature: String): Boolean
}
