/*
 * View helpers for visibility, debounced clicks, inflation, sizing inside ConstraintLayout and the
 * screen, attach events, tap positions and the keyboard. Sizing falls back to the screen width
 * when the layout or the width is not yet known. The touch helpers keep their state in the
 * listener they install, so each view tracks its own taps.
 */
package co.belvirex.app.utils.extensions

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Point
import android.os.SystemClock
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

/**
 * VISIBLE when [condition] holds, GONE otherwise.
 */
infix fun View.setVisible(condition: Boolean) {
    // Never sets INVISIBLE; a false condition frees the view's space.
    if (condition) visible() else gone()
}

/**
 * Debounced click: taps within 600 ms of the last handled one are ignored.
 */
fun View.setSafeOnClickListener(onSafeClick: (View) -> Unit) {
    // Replaces any click listener set before.
    setOnClickListener(SafeClickListener(onSafeClick))
}

/**
 * Each listener keeps its own time, so separate views do not debounce one another.
 */
private class SafeClickListener(private val onSafeClick: (View) -> Unit, private val interval: Long = 600L) : View.OnClickListener {
    private var lastClickTime = 0L

    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        // The first tap always passes because lastClickTime starts at 0. With taps at 1000, 1400
        // and 1700 ms, 1400 is ignored and 1700 is handled, since ignored taps do not reset the
        // time.
        if (lastClickTime != 0L && now - lastClickTime < interval) return
        lastClickTime = now
        onSafeClick(v)
    }
}

/**
 * Inflates the layout with this view group as parent. The receiver may be a fragment's nullable
 * container, but it must be there: without a parent there is no context to inflate with.
 */
fun ViewGroup?.inflate(@LayoutRes layout: Int, attachToRoot: Boolean = false): View {
    val parent = checkNotNull(this) { "inflate needs a parent view group" }
    // The parent supplies the layout params; the view is attached to it only when attachToRoot is
    // true.
    return LayoutInflater.from(parent.context).inflate(layout, parent, attachToRoot)
}

fun Context.inflate(@LayoutRes layout: Int, root: ViewGroup? = null, attachToRoot: Boolean = false): View =
    LayoutInflater.from(this).inflate(layout, root, attachToRoot)

fun View.getString(@StringRes id: Int): String = context.getString(id)

val View.screenWidth: Int
    get() {
        val metrics = DisplayMetrics()
        (context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager)?.defaultDisplay?.getMetrics(metrics)
            ?: return resources.displayMetrics.widthPixels
        return metrics.widthPixels
    }

/**
 * Width as a percentage of the screen width.
 */
fun View.setWidthPercentage(percent: Int) {
    // On a 1080 px screen, 45 gives 1080 * 45 / 100 = 486 px in integer math; the view must
    // already have layout params.
    layoutParams = layoutParams?.apply { width = screenWidth * percent / 100 }
}

/**
 * Width as a percentage of the parent ConstraintLayout; in other parents, of the screen's width.
 */
fun View.setConstraintPercentage(percent: Int) {
    (layoutParams as? ConstraintLayout.LayoutParams)?.let {
        // 45 becomes 0.45f of the parent's width.
        it.matchConstraintPercentWidth = percent / 100f
        // Width 0 is MATCH_CONSTRAINT, which the percentage width needs to take effect.
        it.width = 0
        // Assigning the params again makes the view request a new layout.
        layoutParams = it
    } ?: setWidthPercentage(percent)
}

/**
 * Sets the dimension ratio inside a ConstraintLayout; without a ratio the theme's square images
 * option picks "1:1", else "H,168:252".
 */
fun View.setAspectRatio(ratio: String? = null) {
    val squareImages = co.belvirex.app.utils.BelvirexConfiguration.app?.settings?.themeOptions?.squareImages.orFalse()
    (layoutParams as? ConstraintLayout.LayoutParams)?.let {
        // "H,168:252" is width to height 2:3 with the height derived, so a 200 px wide view gets
        // 300 px.
        it.dimensionRatio = ratio ?: if (squareImages) "1:1" else "H,168:252"
        layoutParams = it
    }
}

/**
 * Height = width x [multiplier], once the width is known.
 */
fun View.setMultiplier(multiplier: Float) {
    // post runs after the current layout pass, when the width is normally measured; a width still
    // at 0 falls back to the screen width.
    post {
        val width = if (width > 0) width else screenWidth
        // A width of 300 with a multiplier of 1.5 gives a height of 450.
        layoutParams = layoutParams?.apply { height = (width * multiplier).toInt() }
    }
}

fun View.onViewAttachedToWindow(callback: () -> Unit) {
    addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            // Runs on every attach, since the listener is never removed; a view already attached
            // is not called until it is attached again.
            callback()
        }

        override fun onViewDetachedFromWindow(v: View) = Unit
    })
}

/**
 * Reports the position of a tap (a touch that ends without moving past the touch slop).
 */
@SuppressLint("ClickableViewAccessibility")
fun View.setOnSimpleTouchPositionListener(listener: (Point) -> Unit) {
    // The slop is in pixels, scaled to the device's density.
    val slop = android.view.ViewConfiguration.get(context).scaledTouchSlop
    var downX = 0f
    var downY = 0f
    // Every event is consumed, so the view's own touch handling and click listeners do not run.
    setOnTouchListener { _, event ->
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                // Returning true on ACTION_DOWN is what delivers the rest of the gesture to this
                // listener.
                true
            }
            MotionEvent.ACTION_UP -> {
                // Only the down and up points are compared: with a slop of 16, down at (100,100)
                // and up at (110,105) is a tap, even if the finger moved further in between.
                if (Math.abs(event.x - downX) <= slop && Math.abs(event.y - downY) <= slop) {
                    listener(Point(event.x.toInt(), event.y.toInt()))
                }
                true
            }
            else -> true
        }
    }
}

/**
 * Index of the point nearest to this one, or -1 for an empty list.
 */
fun Point.findClosestPointIndex(points: List<Point>): Int {
    var closest = -1
    var closestDistance = Long.MAX_VALUE
    points.forEachIndexed { index, point ->
        val dx = (point.x - x).toLong()
        val dy = (point.y - y).toLong()
        // Squared distance gives the same order as real distance without a square root.
        val distance = dx * dx + dy * dy
        // The strict < keeps the first of several equally close points.
        if (distance < closestDistance) {
            closestDistance = distance
            closest = index
        }
    }
    return closest
}

/**
 * Any view in the window can hide the keyboard, since only its window token is used.
 */
fun View.hideKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(windowToken, 0)
}
