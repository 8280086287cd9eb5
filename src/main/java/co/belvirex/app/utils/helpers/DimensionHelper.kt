/*
 * Converts dp to pixels by the display density, e.g. 8dp at density 2.0 gives 16px.
 */
package co.belvirex.app.utils.helpers

import android.content.Context
import android.util.TypedValue

object DimensionHelper {
    fun convertDpToPixel(dp: Float, context: Context): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)
}
