/*
 * Gson model of the popular searches index reply; each hit's query may be null.
 */
package co.belvirex.app.search.models.responses

/**
 * Hits of the popular searches index; each hit holds a search query text.
 */
data class AlgoliaPopularSearchesResponse(
    val hits: List<PopularSearchHit> = emptyList()
) {
    data class PopularSearchHit(val query: String?)
}
