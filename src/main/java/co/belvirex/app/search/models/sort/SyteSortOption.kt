package co.belvirex.app.search.models.sort

/**
 * Sort choice of the photo search results.
 */
class SyteSortOption(sortName: String) : BaseSortOption(sortName)
