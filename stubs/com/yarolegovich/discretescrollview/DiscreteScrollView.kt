// Stand-in for com.yarolegovich:discrete-scrollview (not served): a horizontal RecyclerView that
// snaps one item to its centre and lets a transformer scale items by their distance from it.
package com.yarolegovich.discretescrollview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.yarolegovich.discretescrollview.transform.DiscreteScrollItemTransformer

class DiscreteScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private var itemTransformer: DiscreteScrollItemTransformer? = null
    private val snapHelper = LinearSnapHelper()

    init {
        // A plain LinearLayoutManager with a snap helper stands in for the library's own layout
        // manager, and the library's item-change and scroll-state listeners are absent.
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        snapHelper.attachToRecyclerView(this)
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) = applyTransformations()
        })
        addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> applyTransformations() }
    }

    /** How many items beyond the visible ones stay laid out and cached. */
    fun setOffscreenItems(items: Int) {
        // The library lays out these extra items; here they are only cached and prefetched, never
        // laid out.
        setItemViewCacheSize(items)
        (layoutManager as? LinearLayoutManager)?.initialPrefetchItemCount = items
    }

    fun setOverScrollEnabled(enabled: Boolean) {
        overScrollMode = if (enabled) View.OVER_SCROLL_ALWAYS else View.OVER_SCROLL_NEVER
    }

    fun setItemTransformer(transformer: DiscreteScrollItemTransformer) {
        itemTransformer = transformer
        applyTransformations()
    }

    override fun scrollToPosition(position: Int) {
        val manager = layoutManager as? LinearLayoutManager
        if (manager == null || width == 0) {
            super.scrollToPosition(position)
            post { centre(position) }
        } else {
            centre(position)
        }
    }

    private fun centre(position: Int) {
        val manager = layoutManager as? LinearLayoutManager ?: return
        val itemWidth = getChildAt(0)?.width ?: 0
        manager.scrollToPositionWithOffset(position, (width - itemWidth) / 2)
        post { applyTransformations() }
    }

    private fun applyTransformations() {
        val transformer = itemTransformer ?: return
        val centre = width / 2f
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val childCentre = (child.left + child.right) / 2f
            val size = child.width.takeIf { it > 0 } ?: continue
            transformer.transformItem(child, (childCentre - centre) / size)
        }
    }
}
