/*
 * Shows the rewards balance as a number beside a dot that can pulse to draw attention. Turning
 * isShowingHighlight on or off reveals the dot layout and starts the resize animation, or hides it
 * and stops the animation. At construction the dot and its background get
 * BelvirexConfiguration.color2. If the view has not been laid out yet, this tinting waits for the
 * first layout pass.
 */
package co.belvirex.app.loyalty.utils.customviews

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.view.animation.AnimationUtils

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat

import co.belvirex.app.loyalty.R
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.extensions.asColor
import co.belvirex.app.utils.extensions.inflate
import co.belvirex.app.utils.extensions.invisible
import co.belvirex.app.utils.extensions.visible

import kotlinx.android.synthetic.main.action_view_rewards_balance.view.*

class RewardsBalanceActionView(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    // The animation is loaded lazily, on the first highlight start, and reused afterwards.
    private val dotAnimation by lazy {
        AnimationUtils.loadAnimation(context, R.anim.cycle_resize)
    }

    init {
        context.inflate(R.layout.action_view_rewards_balance, this, true)
        setupColors()
    }

    fun setBalance(balance: Int) {
        balanceTextView.text = balance.toString()
    }

    private fun setupColors() {

        // The color is held in a local variable captured by setColors, so both the immediate path
        // and the layout-listener path share one helper.
        var color: Int? = null

        fun setColors() {
            val colorNotNull = color ?: return
            setBackgroundColor(dotView, colorNotNull)
            setBackgroundColor(dotViewBackground, colorNotNull)
        }

        // The view is tinted straight away only when it is already laid out with no layout
        // pending; otherwise tinting waits for the next layout change.
        if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
            BelvirexConfiguration.color2?.asColor?.let {
                color = it
                setColors()
            }
        } else {
            addOnLayoutChangeListener(object : OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View, left: Int, top: Int, right: Int, bottom: Int,
                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                ) {
                    // Removing the listener first makes the tint run only once, not on every later
                    // layout.
                    view.removeOnLayoutChangeListener(this)

                    // If color2 is null or does not convert to a color, the dots keep their
                    // layout-defined color.
                    BelvirexConfiguration.color2?.asColor?.let {
                        color = it
                        setColors()
                    }
                }
            })
        }
    }

    var isShowingHighlight = false
        set(value) {
            field = value
            // Every assignment restarts or clears the animation, even when the value is unchanged.
            if (value) startHighlightAnimation() else stopHighlightAnimation()
        }

    private fun startHighlightAnimation() {
        dotLayout.visible()
        dotViewBackground.startAnimation(dotAnimation)
    }

    private fun stopHighlightAnimation() {
        dotLayout.invisible()
        dotViewBackground.clearAnimation()
    }

    // Tints the existing shape background instead of replacing it
    private fun setBackgroundColor(view: View, color: Int): Drawable =
        view.background.apply {
            // The drawable is returned unchanged when it is not a GradientDrawable.
            if (this is GradientDrawable) {
                setColor(color)
            }
        }

}
