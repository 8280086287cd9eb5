/*
 * Lists the trending and popular recommendation kinds, each with a string resource for its
 * displayed name.
 */
package co.belvirex.app.search.utils.enums

import androidx.annotation.StringRes
import co.belvirex.app.R

enum class SearchRecommendationType(@StringRes val nameRes: Int) {
    TRENDING(R.string.trending_searches),
    POPULAR(R.string.popular_searches)
}
