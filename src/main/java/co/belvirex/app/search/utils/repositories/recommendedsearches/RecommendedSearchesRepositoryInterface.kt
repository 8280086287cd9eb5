/*
 * The contract for the repository behind search suggestions. Fetched terms from both kinds of
 * fetch are published on a single shared live data instead of a callback, and each fetch returns a
 * cancellable request or null.
 */
package co.belvirex.app.search.utils.repositories.recommendedsearches

import androidx.lifecycle.MutableLiveData
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableRequest

interface RecommendedSearchesRepositoryInterface {
    val recommendedSearchesLiveData: MutableLiveData<List<String>>

    fun isEnabled(): Boolean

    fun fetchPopularSearches(searchTerm: String): CancellableRequest?

    fun fetchTrendingSearches(): CancellableRequest?
}
