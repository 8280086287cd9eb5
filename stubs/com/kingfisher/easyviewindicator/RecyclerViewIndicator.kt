// Stand-in for com.kingfisher.easyviewindicator (EasyViewIndicator, not served): a row of dots,
// one per item of a RecyclerView, with the item in view filled.
package com.kingfisher.easyviewindicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class RecyclerViewIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val density = resources.displayMetrics.density
    private val radius = 3.5f * density
    private val spacing = 8f * density
    private val selectedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF333333.toInt() }
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0x66333333 }

    private var recyclerView: RecyclerView? = null
    private var itemCount = 0
    private var currentPosition = 0

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val manager = recyclerView.layoutManager as? LinearLayoutManager ?: return
            val position = manager.findFirstCompletelyVisibleItemPosition()
                .takeIf { it != RecyclerView.NO_POSITION } ?: manager.findFirstVisibleItemPosition()
            if (position != RecyclerView.NO_POSITION) setCurrentPosition(position)
        }
    }

    fun setRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView?.removeOnScrollListener(scrollListener)
        this.recyclerView = recyclerView
        recyclerView.addOnScrollListener(scrollListener)
        forceUpdateItemCount()
    }

    /** Re-reads the item count of the RecyclerView's adapter. */
    fun forceUpdateItemCount() {
        itemCount = recyclerView?.adapter?.itemCount ?: 0
        currentPosition = currentPosition.coerceIn(0, (itemCount - 1).coerceAtLeast(0))
        requestLayout()
        invalidate()
    }

    fun setCurrentPosition(position: Int) {
        currentPosition = position
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = if (itemCount == 0) 0 else (itemCount * 2 * radius + (itemCount - 1) * spacing).toInt() + paddingLeft + paddingRight
        val height = (2 * radius).toInt() + paddingTop + paddingBottom
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (itemCount <= 1) return
        val total = itemCount * 2 * radius + (itemCount - 1) * spacing
        var x = (width - total) / 2f + radius
        val y = height / 2f
        for (i in 0 until itemCount) {
            canvas.drawCircle(x, y, radius, if (i == currentPosition) selectedPaint else paint)
            x += 2 * radius + spacing
        }
    }
}
