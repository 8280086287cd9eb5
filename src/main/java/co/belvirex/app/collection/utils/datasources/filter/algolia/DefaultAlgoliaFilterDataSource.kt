/*
 * Reuses the shared Algolia filter logic, enabling it only when both the integration and the
 * sort-and-filter setting allow it.
 */
package co.belvirex.app.collection.utils.datasources.filter.algolia

import co.belvirex.app.utils.extensions.orFalse
import co.belvirex.app.utils.repositories.algoliainitializer.AlgoliaInitializerRepository

/**
 * Algolia filters for any store, with the facets of the Algolia integration as they are.
 */
object DefaultAlgoliaFilterDataSource : BaseAlgoliaFilterDataSource() {

    /**
     * Both checks must pass; the integration comes from the base class.
     */
    override fun isEnabled(): Boolean {
        return integration?.enabled.orFalse() &&
                AlgoliaInitializerRepository.isEnabledForSortAndFilter()
    }
}
