/*
 * Shows a content view in an animated popup placed next to a marker point inside a parent of known
 * size, with an arrow pointing back at the marker. setup stores the parent size and swaps in the
 * content. Once the content is laid out, it places the popup below the marker if the popup fits in
 * the space beneath, and above it otherwise. The chosen branch posts the margin updates, and
 * getPopupXPosition must run before setArrowXPosition because the arrow reads the amountShifted
 * value it stores. Visibility is tracked only through the view's current animation, which show,
 * hide and toggleVisibility all compare against.
 */
package co.belvirex.app.utils.customviews

import android.content.Context
import android.graphics.Point
import android.os.Handler
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.RelativeLayout

import androidx.core.view.ViewCompat

import co.belvirex.app.R
import co.belvirex.app.utils.extensions.gone
import co.belvirex.app.utils.extensions.setVisible
import co.belvirex.app.utils.extensions.visible

class EmbeddedPopup @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                              defStyleAttr: Int = 0) : FrameLayout(context,
                                                                                   attrs,
                                                                                   defStyleAttr) {
    private val showAnimation: Animation =
            AnimationUtils.loadAnimation(context, R.anim.show_animation_overshoot)
    private val hideAnimation: Animation =
            AnimationUtils.loadAnimation(context, R.anim.hide_animation_antecipate)

    private var parentWidth: Int = 0
    private var parentHeight: Int = 0
    private var amountShifted: Int = 0

    init {
        inflate(context, R.layout.view_embedded_popup, this)
        // The container starts hidden so nothing appears before the first call to show().
        findViewById<RelativeLayout>(R.id.container).setVisible(false)
    }

    /**
     * The parent size is stored first because shouldShowBelowMarker and getPopupXPosition read
     * these fields when positioning runs.
     */
    fun setup(parentWidth: Int, parentHeight: Int, markerCenter: Point, verticalOffset: Int,
        contentView: View) {
        this.parentWidth = parentWidth
        this.parentHeight = parentHeight

        setupContentView(contentView)

        // Positions right away only if the content has been laid out and no new layout is pending;
        // otherwise it waits for the next layout so measured sizes are current.
        if (ViewCompat.isLaidOut(contentView) && !contentView.isLayoutRequested) {
            setupPopupPosition(markerCenter, verticalOffset)
        } else {
            contentView.addOnLayoutChangeListener(object: View.OnLayoutChangeListener {
                override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int,
                                            oldLeft: Int, oldTop: Int, oldRight: Int,
                                            oldBottom: Int) {
                    // The listener removes itself, so positioning runs once per setup rather than
                    // on every later relayout.
                    v?.removeOnLayoutChangeListener(this)
                    setupPopupPosition(markerCenter, verticalOffset)
                }
            })
        }
    }

    fun show(windowWidth: Int, windowHeight: Int, position: Point, iconCenterIntrusion: Int, content: View) {
        setup(windowWidth, windowHeight, position, iconCenterIntrusion, content)
        show()
    }

    fun show() {
        findViewById<RelativeLayout>(R.id.container).setVisible(true)
        // The show animation is not restarted if it is already the view's current animation.
        if (animation != showAnimation) startAnimation(showAnimation)
    }

    fun hide() {
        if (animation != hideAnimation) startAnimation(hideAnimation)
    }

    fun toggleVisibility() {
        // The current animation acts as the visibility state: showAnimation after show() and
        // hideAnimation after hide(). Before any show() it is neither, so only an error is logged.
        when (animation) {
            showAnimation -> hide()
            hideAnimation -> show()
            else -> Log.e("EmbeddedPopup", "show() should be called before toggling visibility")
        }
    }

    private fun setupContentView(contentView: View) {
        // Earlier content is removed so the container holds only the latest content view.
        findViewById<FrameLayout>(R.id.contentContainer).removeAllViews()
        findViewById<FrameLayout>(R.id.contentContainer).addView(contentView)
    }

    private fun setupPopupPosition(centerMarker: Point, offset: Int) {
        if (shouldShowBelowMarker(centerMarker.y, offset)) {
            showBelowMarker(centerMarker, offset)
        } else {
            showAboveMarker(centerMarker, offset)
        }
    }

    /**
     * Calculates whether to show the popup beneath or above the marker. Depends on the popup height
     * and how much space is left in each direction.
     */
    private fun shouldShowBelowMarker(yCenterMarker: Int, offset: Int): Boolean {
        // The offset is treated as the marker's height below its center.
        val markerHeight = offset

        val spaceBeneathMarker = parentHeight - (yCenterMarker + markerHeight)
        val heightPopup: Int = height

        // Below is chosen only if the popup height is strictly less than the free space. Example:
        // parentHeight 1000, y 700, offset 50 gives 250 of space, so a 200-high popup goes below
        // and a 260-high popup goes above.
        return heightPopup < spaceBeneathMarker
    }

    private fun showBelowMarker(centerMarker: Point, offset: Int) {
        findViewById<View>(R.id.arrowDown).gone()
        findViewById<View>(R.id.arrowTop).visible()

        // The placement is posted to the current thread's looper, so it runs on a later turn,
        // after the arrow visibility changes above.
        Handler().post {
            // The popup's top edge sits offset pixels below the marker center.
            setPopupPosition(centerMarker.x, centerMarker.y + offset)
            setArrowXPosition(findViewById(R.id.arrowTop))
        }
    }

    private fun showAboveMarker(centerMarker: Point, offset: Int) {
        findViewById<View>(R.id.arrowDown).visible()
        findViewById<View>(R.id.arrowTop).gone()

        Handler().post {
            // The popup's bottom edge sits offset pixels above the marker center, so its top is
            // that point minus its own height.
            setPopupPosition(centerMarker.x, centerMarker.y - offset - height)
            setArrowXPosition(findViewById(R.id.arrowDown))
        }
    }

    /**
     * Requires the popup's layoutParams to be MarginLayoutParams; assigning them back makes the
     * parent apply the new margins.
     */
    private fun setPopupPosition(x: Int, y: Int) {
        (layoutParams as ViewGroup.MarginLayoutParams).apply {
            topMargin = y
            leftMargin = getPopupXPosition(x)
        }.run {
            layoutParams = this
        }
    }

    /**
     * Calculates how much the popup should be shifted to the left/right to stay inside the
     * parent bounds.
     */
    private fun getPopupXPosition(xCenterMarker: Int): Int {
        // Example with parentWidth 1000 and width 400: x 100 gives leftPadding -100, so
        // amountShifted is -100 and 0 is returned. x 900 gives rightPadding -100, so amountShifted
        // is 100 and 600 is returned, putting the right edge at 1000.
        val leftPadding = xCenterMarker - width / 2
        val rightPadding = parentWidth - (xCenterMarker + width / 2)

        amountShifted = when {
            leftPadding < 0 -> leftPadding
            rightPadding < 0 -> -rightPadding

            else -> 0
        }

        return leftPadding - amountShifted
    }

    /**
     * Places the arrow anchoring the popup to the marker exactly at the horizontal center of the
     * marker.
     */
    private fun setArrowXPosition(arrowView: View) {
        // The arrow is centered on the popup, then moved by amountShifted. Example: width 400,
        // amountShifted -100, arrow width 20 gives 90, so the arrow center is at 100, the marker's
        // x.
        val arrowXPosition = width / 2 + amountShifted - arrowView.width / 2
        val arrowLayoutParams = arrowView.layoutParams as RelativeLayout.LayoutParams

        arrowLayoutParams.leftMargin = arrowXPosition
        arrowView.layoutParams = arrowLayoutParams
    }
}
