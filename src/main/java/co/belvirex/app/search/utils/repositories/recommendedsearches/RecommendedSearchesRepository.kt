/*
 * Singleton that loads trending or popular search suggestions from the Algolia data source and
 * posts each result list to one shared LiveData. Both fetches go through performRequest, so
 * starting a new fetch cancels the one still stored.
 */
package co.belvirex.app.search.utils.repositories.recommendedsearches

import androidx.lifecycle.MutableLiveData

import co.belvirex.app.search.utils.datasources.recommendedsearches.AlgoliaRecommendedSearchesDataSource
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableRequest

object RecommendedSearchesRepository : RecommendedSearchesRepositoryInterface {

    /**
     * Holds only the latest started request so the next fetch can cancel it, and is left unchanged
     * while disabled.
     */
    private var cancellableRequest: CancellableRequest? = null
    /**
     * Filled through postValue, which LiveData accepts from any thread, and trending and popular
     * results overwrite each other here.
     */
    override val recommendedSearchesLiveData: MutableLiveData<List<String>> = MutableLiveData()

    override fun isEnabled(): Boolean {
        return AlgoliaRecommendedSearchesDataSource.isEnabled()
    }

    override fun fetchPopularSearches(searchTerm: String): CancellableRequest? {
        return performRequest {
            AlgoliaRecommendedSearchesDataSource.fetchPopularSearches(
                searchTerm,
                recommendedSearchesLiveData::postValue
            )
        }
    }

    override fun fetchTrendingSearches(): CancellableRequest? {
        return performRequest {
            AlgoliaRecommendedSearchesDataSource.fetchTrendingSearches(
                recommendedSearchesLiveData::postValue
            )
        }
    }

    // Cancels any pending request before starting the new one.
    private fun performRequest(request: () -> CancellableRequest): CancellableRequest? {
        // When disabled, returns null without cancelling the stored request.
        if (!isEnabled()) return null

        cancellableRequest?.cancel()
        cancellableRequest = request.invoke()

        return cancellableRequest
    }
}
