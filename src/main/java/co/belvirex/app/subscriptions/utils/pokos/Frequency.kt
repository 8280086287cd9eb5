package co.belvirex.app.subscriptions.utils.pokos

/**
 * A delivery frequency: every [interval] [unit]s, e.g. every 2 weeks.
 */
data class Frequency(val interval: Int, val unit: String)
