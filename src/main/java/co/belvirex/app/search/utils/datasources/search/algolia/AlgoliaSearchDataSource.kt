/*
 * Builds the Algolia query for general product search, keeping only in-stock items and continuing
 * from the previous page when asked.
 */
package co.belvirex.app.search.utils.datasources.search.algolia

import com.algolia.search.saas.Query

object AlgoliaSearchDataSource : BaseAlgoliaSearchDataSource() {

    override fun buildQuery(searchTerm: String, nextPage: Boolean): Query {
        return Query(searchTerm).apply {
            setHitsPerPage(this@AlgoliaSearchDataSource.hitsPerPage)
            set("clickAnalytics", true)
            setFilters("inventory_quantity>0")
            // Without stored results, a next-page request starts fresh and clears state instead of
            // paging.
            if (nextPage && latestPageResults != null) {
                setPage((latestPageResults?.page ?: 0) + 1)
            } else {
                latestPageResults = null
            }
        }
    }
}
