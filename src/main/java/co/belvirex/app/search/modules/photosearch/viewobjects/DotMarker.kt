/*
 * Holds a map dot's center coordinate pair, title and id.
 */
package co.belvirex.app.search.modules.photosearch.viewobjects

data class DotMarker(
    val centerCoordinate: Pair<Double, Double>,
    val title: String,
    val id: Int
)
