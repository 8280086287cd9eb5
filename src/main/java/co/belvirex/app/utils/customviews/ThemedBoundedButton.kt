/*
 * A button whose background is a rounded ripple drawable tinted with a theme colour, plus a light
 * drawable for the disabled state. The colour comes from BelvirexConfiguration.color2 or
 * colorPrimary, and an XML attribute can override it. During measuring, the width is clamped to
 * 250dp.
 */
package co.belvirex.app.utils.customviews

import android.content.Context
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat

import co.belvirex.app.R
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.extensions.asColor
import co.belvirex.app.utils.extensions.getCompatColor
import co.belvirex.app.utils.helpers.DimensionHelper

class ThemedBoundedButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatButton(context, attrs) {

    private val maxWidthDp = 250.0F
    /**
     * Converted on each call, so the pixel bound follows the current context's density.
     */
    private fun getBoundedWidth() = DimensionHelper.convertDpToPixel(maxWidthDp, context).toInt()

    init {
        // Falls back to colorPrimary when BelvirexConfiguration.color2 is null.
        val color = BelvirexConfiguration.color2?.asColor ?: context.getCompatColor(R.color.colorPrimary)

        var enabledColor = color
        if (attrs != null) {
            val values = context.obtainStyledAttributes(attrs, R.styleable.ThemedBoundedButton, 0, 0)
            // Index 0 of the ThemedBoundedButton styleable overrides the configured colour;
            // absent, the configured colour is kept.
            enabledColor = values.getColor(0, color)
            values.recycle()
        }

        // May be null when either drawable cannot be loaded, which leaves the button without a
        // background.
        background = getStatesDrawable(enabledColor)
    }

    /**
     * The original measure mode is kept and only the size is replaced. For example, at a density
     * where 250dp is 500px, an AT_MOST 800 spec becomes AT_MOST 500, while an AT_MOST 300 spec
     * passes through unchanged.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val size = View.MeasureSpec.getSize(widthMeasureSpec)
        val mode = View.MeasureSpec.getMode(widthMeasureSpec)
        val bounded = getBoundedWidth()
        // Only cap the width when a positive bound exists and the requested size exceeds it
        val widthSpec = if (bounded >= 1 && size > bounded) {
            View.MeasureSpec.makeMeasureSpec(getBoundedWidth(), mode)
        } else {
            widthMeasureSpec
        }
        super.onMeasure(widthSpec, heightMeasureSpec)
    }

    /**
     * StateListDrawable picks the first matching state, so the disabled entry must precede the
     * empty state set, which matches every state.
     */
    private fun getStatesDrawable(enabledColor: Int): StateListDrawable? {
        val disabledDrawable = ContextCompat.getDrawable(context, R.drawable.rounded_corner_very_light_pink) ?: return null

        val enabledDrawable: RippleDrawable? = ContextCompat.getDrawable(context, R.drawable.rounded_ripple) as? RippleDrawable

        // The tint applies to the ripple drawable only; the disabled drawable keeps its own
        // colour.
        enabledDrawable?.setTint(enabledColor)

        enabledDrawable?.let {
            return StateListDrawable().apply {
                addState(intArrayOf(-android.R.attr.state_enabled), disabledDrawable)
                addState(intArrayOf(), it)
            }
        }

        return null
    }
}
