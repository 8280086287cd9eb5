package co.belvirex.app.utils.enums

import androidx.annotation.StyleRes
import co.belvirex.app.R

/** Font themes the app can be styled with. */
enum class CustomFontType(@StyleRes val styleRes: Int) {
    DEFAULT(R.style.FontTheme_Default)
}
