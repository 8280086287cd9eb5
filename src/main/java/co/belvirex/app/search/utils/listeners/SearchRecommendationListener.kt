/*
 * Callback invoked with the text of a clicked search recommendation.
 */
package co.belvirex.app.search.utils.listeners

interface SearchRecommendationListener {
    fun onSearchRecommendationClicked(recommendation: String)
}
