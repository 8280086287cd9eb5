package co.belvirex.app.utils.pokos

import androidx.annotation.StringRes

/** An error for the screen: its text, or a string resource, or neither (generic error). */
data class BelvirexError(val message: String? = null, @StringRes val messageRes: Int? = null)
