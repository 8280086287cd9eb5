package co.belvirex.app.search.models.sort

/**
 * A sort choice shown in a sort spinner; sortName is its label.
 */
open class BaseSortOption(val sortName: String)
