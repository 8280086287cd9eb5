/*
 * A marker view whose background alone pulses: startAnimation loads the animation again on each
 * call and runs it only on the background view.
 */
package co.belvirex.app.utils.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout

import co.belvirex.app.R

class ProductMarkerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                  defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.view_product_marker, this)
    }

    fun startAnimation() {
        // This overload takes no argument and creates a new animation instance each time it is
        // called.
        val animation: Animation = AnimationUtils.loadAnimation(context,
                                                                R.anim.product_marker_background_animation)

        findViewById<View>(R.id.markerBackgroundView).startAnimation(animation)
    }
}
