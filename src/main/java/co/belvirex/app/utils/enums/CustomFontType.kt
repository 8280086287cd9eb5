/*
 * Font themes as style resources, read from JSON by their Gson names.
 */
package co.belvirex.app.utils.enums

import androidx.annotation.StyleRes
import co.belvirex.app.R
import com.google.gson.annotations.SerializedName

/** Font themes the app can be styled with. */
enum class CustomFontType(@StyleRes val styleRes: Int) {
    /**
     * Gson accepts both "DEFAULT" and "default" for this constant.
     */
    @SerializedName(value = "DEFAULT", alternate = ["default"])
    DEFAULT(R.style.FontTheme_Default)
}
