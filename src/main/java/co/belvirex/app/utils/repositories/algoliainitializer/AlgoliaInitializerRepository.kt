/*
 * Answers one flag: Algolia sort and filter is on exactly when IntegrationsValues reports the
 * Algolia integration as enabled.
 */
package co.belvirex.app.utils.repositories.algoliainitializer

import co.belvirex.app.utils.enums.IntegrationsValues

/**
 * Whether Algolia serves collection sorting and filtering.
 */
object AlgoliaInitializerRepository {

    fun isEnabledForSortAndFilter(): Boolean =
        IntegrationsValues.getIntegrationIfEnabled(IntegrationsValues.ALGOLIA) != null
}
