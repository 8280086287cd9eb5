// Stand-in for com.yarolegovich:sliding-root-nav (not served): builds the sliding menu and puts
// it under the activity's content view.
package com.yarolegovich.slidingrootnav

import android.app.Activity
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import com.yarolegovich.slidingrootnav.callback.DragStateListener

class SlidingRootNavBuilder(private val activity: Activity) {

    private var menuLayoutRes = 0
    private var toolbar: Toolbar? = null
    private var dragDistanceDp = 180
    private var rootViewScale = 0.65f
    private var rootViewElevationDp = 8
    private var rootViewYTranslationDp = 0
    private var contentClickableWhenMenuOpened = true
    private val dragStateListeners = mutableListOf<DragStateListener>()

    fun withMenuLayout(@LayoutRes layout: Int) = apply { menuLayoutRes = layout }

    fun withToolbarMenuToggle(toolbar: Toolbar) = apply { this.toolbar = toolbar }

    fun withDragDistance(dp: Int) = apply { dragDistanceDp = dp }

    fun withRootViewScale(scale: Float) = apply { rootViewScale = scale }

    fun withRootViewElevation(dp: Int) = apply { rootViewElevationDp = dp }

    fun withRootViewYTranslation(dp: Int) = apply { rootViewYTranslationDp = dp }

    fun withContentClickableWhenMenuOpened(clickable: Boolean) = apply { contentClickableWhenMenuOpened = clickable }

    fun addDragStateListener(listener: DragStateListener) = apply { dragStateListeners += listener }

    /** Moves the activity's content into the sliding layout, with the menu beneath it. */
    fun inject(): SlidingRootNav {
        val density = activity.resources.displayMetrics.density
        val contentParent = activity.findViewById<ViewGroup>(android.R.id.content)
        val content = contentParent.getChildAt(0)
        contentParent.removeView(content)

        val layout = SlidingRootNavLayout(
            activity,
            (dragDistanceDp * density).toInt(),
            rootViewScale,
            rootViewElevationDp * density,
            rootViewYTranslationDp * density,
            contentClickableWhenMenuOpened,
            dragStateListeners.toList()
        )
        // With no menu layout set, the stub adds no menu at all, whereas the library throws an
        // IllegalStateException asking for a menu layout or view.
        if (menuLayoutRes != 0) {
            layout.addView(LayoutInflater.from(activity).inflate(menuLayoutRes, layout, false))
        }
        layout.addView(content)
        layout.setRootView(content)
        contentParent.addView(layout, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))

        // The library wires the toolbar through ActionBarDrawerToggle with its animated icon,
        // while this stub only adds a static three-line icon when the toolbar has none and toggles
        // the menu on tap.
        toolbar?.let { bar ->
            if (bar.navigationIcon == null) bar.navigationIcon = HamburgerDrawable(density)
            bar.setNavigationOnClickListener { if (layout.isMenuOpened()) layout.closeMenu() else layout.openMenu() }
        }
        return layout
    }

    /** Three-line menu icon, used when the toolbar has none. */
    private class HamburgerDrawable(private val density: Float) : Drawable() {
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF000000.toInt(); strokeWidth = 2 * density }

        override fun draw(canvas: Canvas) {
            val w = bounds.width().toFloat()
            val h = bounds.height().toFloat()
            for (i in 1..3) {
                val y = bounds.top + h * i / 4f
                canvas.drawLine(bounds.left + w * 0.2f, y, bounds.left + w * 0.8f, y, paint)
            }
        }

        override fun getIntrinsicWidth() = (24 * density).toInt()

        override fun getIntrinsicHeight() = (24 * density).toInt()

        override fun setAlpha(alpha: Int) {
            paint.alpha = alpha
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            paint.colorFilter = colorFilter
        }

        @Suppress("OVERRIDE_DEPRECATION")
        override fun getOpacity() = PixelFormat.TRANSLUCENT
    }
}
