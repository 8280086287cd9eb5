package co.belvirex.app.search.utils.customviews

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatSpinner

/**
 * Spinner of the sort options. A spinner reports a selection only when it changes, and while no
 * option is chosen it already sits on the first one, so picking that one went unreported; this
 * spinner reports a pick of the option it sits on too.
 */
class SortSpinner(context: Context, attrs: AttributeSet?) : AppCompatSpinner(context, attrs) {

    override fun setSelection(position: Int) {
        val unchanged = position == selectedItemPosition
        super.setSelection(position)
        if (unchanged) onItemSelectedListener?.onItemSelected(this, selectedView, position, selectedItemId)
    }
}
