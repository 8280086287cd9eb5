/*
 * Describes an adapter refresh: a range given by start and count, a single position, or the whole
 * data set.
 */
package co.belvirex.app.search.utils.pokos

sealed class NotifyAdapterChanged {
    data class RangeChanged(
        val initialPosition: Int,
        val count: Int
    ) : NotifyAdapterChanged()

    data class ItemChanged(
        val position: Int
    ) : NotifyAdapterChanged()

    object DataSetChanged : NotifyAdapterChanged()
}
