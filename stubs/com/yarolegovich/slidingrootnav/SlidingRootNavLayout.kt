// Stand-in for com.yarolegovich:sliding-root-nav (not served): the layout that holds the menu
// under the activity's content and slides the content aside (scaled, raised, moved down) to show
// the menu, by a toolbar tap or by dragging.
package com.yarolegovich.slidingrootnav

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import com.yarolegovich.slidingrootnav.callback.DragStateListener
import kotlin.math.abs

@SuppressLint("ViewConstructor")
class SlidingRootNavLayout internal constructor(
    context: Context,
    private val dragDistance: Int,
    private val rootScale: Float,
    private val rootElevation: Float,
    private val rootYTranslation: Float,
    private val contentClickableWhenMenuOpened: Boolean,
    private val dragStateListeners: List<DragStateListener>
) : FrameLayout(context), SlidingRootNav {

    private var rootView: View? = null
    private var progress = 0f
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    private var isDragging = false
    private var dragStartProgress = 0f

    internal fun setRootView(view: View) {
        rootView = view
        applyProgress(progress)
    }

    override fun isMenuOpened() = progress >= 1f

    override fun openMenu() = openMenu(true)

    override fun openMenu(animated: Boolean) = settle(1f, animated)

    override fun closeMenu() = closeMenu(true)

    override fun closeMenu(animated: Boolean) = settle(0f, animated)

    private fun settle(target: Float, animated: Boolean) {
        val root = rootView ?: return
        root.animate().cancel()
        if (!animated) {
            applyProgress(target)
            return
        }
        val start = progress
        root.animate()
            .setDuration(ANIMATION_MILLIS)
            .setUpdateListener { applyProgress(start + (target - start) * it.animatedFraction) }
            .withEndAction { applyProgress(target) }
            .start()
    }

    private fun applyProgress(value: Float) {
        progress = value.coerceIn(0f, 1f)
        rootView?.apply {
            pivotX = 0f
            pivotY = height / 2f
            // The content always moves right, as with the library's default left gravity; the
            // library's right-gravity option has no counterpart in this stub.
            translationX = dragDistance * progress
            translationY = rootYTranslation * progress
            val scale = 1f - (1f - rootScale) * progress
            scaleX = scale
            scaleY = scale
            translationZ = rootElevation * progress
        }
    }

    private fun isOnContent(event: MotionEvent): Boolean {
        val root = rootView ?: return false
        return event.x >= root.translationX
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                isDragging = false
                // With the menu open, a touch on the content closes it instead of reaching it.
                if (progress > 0f && !contentClickableWhenMenuOpened && isOnContent(event)) return true
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.x - downX
                val canDrag = (progress == 0f && dx > touchSlop && downX < dragDistance / 2f) || (progress > 0f && abs(dx) > touchSlop)
                if (canDrag && abs(dx) > abs(event.y - downY)) {
                    startDrag(event)
                    return true
                }
            }
        }
        return false
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> return true
            MotionEvent.ACTION_MOVE -> {
                if (!isDragging && abs(event.x - downX) > touchSlop) startDrag(event)
                if (isDragging) applyProgress(dragStartProgress + (event.x - downX) / dragDistance)
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (isDragging) {
                    isDragging = false
                    val open = progress > 0.5f
                    settle(if (open) 1f else 0f, true)
                    dragStateListeners.forEach { it.onDragEnd(open) }
                } else if (progress > 0f && isOnContent(event)) {
                    closeMenu()
                }
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    private fun startDrag(event: MotionEvent) {
        isDragging = true
        dragStartProgress = progress
        downX = event.x
        dragStateListeners.forEach { it.onDragStart() }
    }

    private companion object {
        const val ANIMATION_MILLIS = 250L
    }
}
