/*
 * Holds a collection's id and title; rawId returns the id unchanged.
 */
package co.belvirex.app.analytics.models

data class CollectionAnalyticsModel(
    val id: String,
    val title: String?
) {
    val rawId: String get() = id
}
