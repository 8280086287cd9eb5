/*
 * Stacks a 24dp bag icon, tinted with the theme's color3 when it is set, and a small round count
 * badge in the top-end corner of a FrameLayout. The badge starts hidden and only
 * updateProductsCount shows it, so a new view shows no badge until a count is given.
 */
package co.belvirex.app.utils.customviews

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import co.belvirex.app.R
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.extensions.asColor
import co.belvirex.app.utils.extensions.setColor
import co.belvirex.app.utils.helpers.DimensionHelper

/**
 * The cart icon with a badge counting the cart's products; no badge for an empty cart.
 */
class CartIconView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    private val iconView = ImageView(context).apply {
        setImageResource(R.drawable.menu_icon_bag)
        BelvirexConfiguration.app?.settings?.themeOptions?.color3?.let { setColor(it) }
    }

    private val badgeView = TextView(context).apply {
        setTextColor(Color.WHITE)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
        gravity = Gravity.CENTER
        // A 16dp minimum in both axes keeps a one-digit badge circular; longer text such as 99+
        // widens it into an oval.
        val size = DimensionHelper.convertDpToPixel(16f, context).toInt()
        minWidth = size
        minHeight = size
        background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            // Falls back to red when color2 is missing or asColor gives null.
            setColor(BelvirexConfiguration.color2?.asColor ?: Color.RED)
        }
        visibility = GONE
    }

    init {
        val iconSize = DimensionHelper.convertDpToPixel(24f, context).toInt()
        addView(iconView, LayoutParams(iconSize, iconSize, Gravity.CENTER))
        addView(badgeView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
    }

    fun updateProductsCount(count: Int) {
        // Caps the text at three characters: 150 shows 99+, 7 shows 7. Zero or a negative count
        // still sets the text but hides the badge.
        badgeView.text = if (count > 99) "99+" else count.toString()
        badgeView.visibility = if (count > 0) VISIBLE else GONE
    }
}
