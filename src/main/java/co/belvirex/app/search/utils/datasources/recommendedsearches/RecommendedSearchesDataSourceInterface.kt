/*
 * The contract for a source of suggested search terms: a switch that says whether the source is
 * used, plus two fetches that return terms through a success callback and hand back a request the
 * caller can cancel.
 */
package co.belvirex.app.search.utils.datasources.recommendedsearches

import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableRequest

interface RecommendedSearchesDataSourceInterface {
    fun isEnabled(): Boolean

    /** Searches people ran that match searchTerm. */
    fun fetchPopularSearches(searchTerm: String, success: (popularSearches: List<String>) -> Unit): CancellableRequest

    /** Searches trending right now, whatever the query. */
    fun fetchTrendingSearches(success: (popularSearches: List<String>) -> Unit): CancellableRequest
}
