/*
 * Sort option type for Algolia results, carrying only the sort name.
 */
package co.belvirex.app.collection.models.sort

import co.belvirex.app.search.models.sort.BaseSortOption

class AlgoliaSortOption(sortName: String) : BaseSortOption(sortName)
