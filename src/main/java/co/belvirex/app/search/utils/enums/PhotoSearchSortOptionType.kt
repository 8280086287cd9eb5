/*
 * Defines three photo search sort options, each pairing a fixed integer position with a string
 * resource for its label.
 */
package co.belvirex.app.search.utils.enums

import androidx.annotation.StringRes
import co.belvirex.app.R

enum class PhotoSearchSortOptionType(val position: Int, @StringRes val resId: Int) {
    BEST_MATCH(0, R.string.photo_search_sort_best_match),
    PRICE_HIGH_TO_LOW(1, R.string.photo_search_sort_price_high_low),
    PRICE_LOW_TO_HIGH(2, R.string.photo_search_sort_price_low_high)
}
