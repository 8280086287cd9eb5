// Stand-in for com.varunest.sparkbutton.SparkButton (varunest SparkButton library, not served):
// a heart toggle button. A tap flips the checked state, swaps the drawable and tells the
// SparkEventListener; setting isChecked from code does not notify.
package com.varunest.sparkbutton

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView

class SparkButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val imageView = ImageView(context)
    private var eventListener: SparkEventListener? = null

    var isChecked: Boolean = false
        set(value) {
            field = value
            updateImage()
        }

    init {
        addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        updateImage()
        // No animation plays here, so both animation callbacks fire at once around onEvent, even
        // when unchecking.
        setOnClickListener {
            isChecked = !isChecked
            eventListener?.onEventAnimationStart(imageView, isChecked)
            eventListener?.onEvent(imageView, isChecked)
            eventListener?.onEventAnimationEnd(imageView, isChecked)
        }
    }

    fun setEventListener(listener: SparkEventListener?) {
        eventListener = listener
    }

    private fun updateImage() {
        // Unlike the library, this stub ignores the active and inactive image attributes and
        // always shows the platform star drawables.
        imageView.setImageResource(
            if (isChecked) android.R.drawable.btn_star_big_on else android.R.drawable.btn_star_big_off
        )
        imageView.isSelected = isChecked
    }
}
