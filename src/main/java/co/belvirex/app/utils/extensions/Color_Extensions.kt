/*
 * Turns hex colour strings from the theme settings into colour ints and applies them to views,
 * drawables and buttons. parseHexColor is the single parser behind asColor and getAsColor, so
 * input that does not parse becomes null and each setter then leaves its target unchanged.
 */
package co.belvirex.app.utils.extensions

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.ViewCompat
import co.belvirex.app.utils.BelvirexConfiguration

/**
 * Parses a hex colour ("#RRGGBB", "#AARRGGBB", with or without '#'); null when it is not one.
 */
val String.asColor: Int?
    get() = parseHexColor(this)

/**
 * Both asColor and getAsColor call this, so they accept exactly the same input.
 */
internal fun parseHexColor(value: String): Int? {
    val hex = value.trim()
    // Blank input returns null without calling the parser.
    if (hex.isEmpty()) return null
    return try {
        // Color.parseColor accepts only 6 or 8 hex digits after '#': "FF0000" becomes "#FF0000",
        // opaque red, while "FFF" throws and gives null.
        Color.parseColor(if (hex.startsWith("#")) hex else "#$hex")
    } catch (e: IllegalArgumentException) {
        null
    }
}

/**
 * The colour with the given alpha ("00".."FF") in front of its RGB part.
 */
fun String.asTransparentColor(alphaHex: String): Int? {
    val color = asColor ?: return null
    // An alpha that is not hex keeps the colour's own alpha; "#FF0000" with "80" gives alpha 128,
    // which is 0x80FF0000.
    val alpha = alphaHex.toIntOrNull(16) ?: return color
    // setAlphaComponent only takes 0..255, so alphaHex must stay within "00".."FF".
    return ColorUtils.setAlphaComponent(color, alpha)
}

/**
 * Black has luminance 0 and counts as dark; white has 1 and does not.
 */
fun Int.isDark(): Boolean = ColorUtils.calculateLuminance(this) < 0.5

fun Context.getCompatColor(@ColorRes id: Int): Int = ContextCompat.getColor(this, id)

fun Context.getCompatDrawable(@DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(this, id)

fun TextView.setTextResourceColor(@ColorRes id: Int) {
    setTextColor(context.getCompatColor(id))
}

/** Tints the image with a hex colour; an invalid one leaves it unchanged. */
fun ImageView.setColor(color: String) {
    color.asColor?.let { setColorFilter(it) }
}

fun Drawable.setColor(color: String) {
    // The wrapped drawable is mutated so the tint does not reach other users of the same drawable.
    color.asColor?.let { DrawableCompat.setTint(DrawableCompat.wrap(this).mutate(), it) }
}

/** Tints the button background with the theme's color2, when set. */
fun Button.setDefaultRippleTint() {
    // An unset or unparsable color2 leaves the button's tint unchanged.
    BelvirexConfiguration.color2?.asColor?.let { updateRippleTint(it) }
}

fun Button.updateRippleTint(@ColorInt color: Int) {
    // A single-colour list gives the background the same tint in every state, pressed included.
    ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(color))
}
