/*
 * Subclass of RecyclerView's PagerSnapHelper that hooks findTargetSnapPosition to report snap
 * targets, while skipping one position set by code.
 */
package co.belvirex.app.productdetails.utils.helpers

import androidx.recyclerview.widget.RecyclerView

/**
 * Snaps a carousel one page at a time. A position set with setPositionToIgnoreChange is scrolled to
 * by code, so the snap that follows it is not reported as a user swipe.
 */
class PagerSnapHelper : androidx.recyclerview.widget.PagerSnapHelper() {

    /**
     * Cleared by the first matching target, so it silences one report only.
     */
    private var positionToIgnore: Int? = null

    /** Called with each page the user swipes to. */
    var onPageChanged: ((Int) -> Unit)? = null

    fun setPositionToIgnoreChange(position: Int) {
        positionToIgnore = position
    }

    override fun findTargetSnapPosition(layoutManager: RecyclerView.LayoutManager?, velocityX: Int, velocityY: Int): Int {
        val position = super.findTargetSnapPosition(layoutManager, velocityX, velocityY)
        if (position != RecyclerView.NO_POSITION) {
            // e.g. after setPositionToIgnoreChange(3), a snap to 3 is silent and clears it, and a
            // later snap to 3 is reported.
            if (position == positionToIgnore) positionToIgnore = null else onPageChanged?.invoke(position)
        }
        return position
    }
}
