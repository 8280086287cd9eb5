/*
 * Resources for a product tag badge: text, text colour and background.
 */
package co.belvirex.app.utils.pokos

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class ProductTagData(@StringRes val textRes: Int, @ColorRes val textColorRes: Int, @DrawableRes val backgroundRes: Int)
