/*
 * Builds the Algolia query for Urban Planet brand search, filtered by language tag and stock, and
 * pages from stored results as the general source does.
 */
package co.belvirex.app.search.utils.datasources.search.algolia

import co.belvirex.app.utils.repositories.appswitch.AppSwitchRepository
import com.algolia.search.saas.Query

object UrbanPlanetAlgoliaSearchDataSource : BaseAlgoliaSearchDataSource() {

    override fun buildQuery(searchTerm: String, nextPage: Boolean): Query {
        return Query(searchTerm).apply {
            setHitsPerPage(this@UrbanPlanetAlgoliaSearchDataSource.hitsPerPage)
            set("clickAnalytics", true)

            setFilters(StringBuilder().apply {
                // The matching app id selects English tags, and any other app gets French tags.
                if (AppSwitchRepository.isCurrentApp("YOUR_APP_ID")) {
                    append("tags:\"brand Urban Planet\" AND tags:language_en")
                } else {
                    append("tags:\"brand Urban Planet\" AND tags:language_fr")
                }

                // For example, the English filter becomes tags:"brand Urban Planet" AND
                // tags:language_en AND inventory_quantity>0.
                append(" AND inventory_quantity>0")
            }.toString())

            if (nextPage && latestPageResults != null) {
                setPage((latestPageResults?.page ?: 0) + 1)
            } else {
                latestPageResults = null
            }
        }
    }
}
