/*
 * Spinner adapter for picking the app language from a list of labels. The closed spinner shows the
 * label at selectedIndex, whatever position it is asked to draw. Each dropdown row shows its own
 * label, hides its divider on the first row, and shows a marker on the selected row. Tapping a row
 * sets selectedIndex, which reports the index and refreshes the views, and then closes the
 * dropdown with a back key press.
 */
package co.belvirex.app.main.main

import android.content.Context
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import co.belvirex.app.main.R
import co.belvirex.app.utils.extensions.gone
import co.belvirex.app.utils.extensions.inflate
import co.belvirex.app.utils.extensions.setSafeOnClickListener
import co.belvirex.app.utils.extensions.visible

class AppLanguageAdapter(
    context: Context,
    private val items: List<String>,
    private val onItemSelected: (Int) -> Unit
) : ArrayAdapter<String>(context, R.layout.item_app_language, items) {

    /**
     * The initializer writes the backing field directly, so onItemSelected is not called when the
     * adapter is created.
     */
    var selectedIndex: Int = defaultIndex
        set(value) {
            field = value
            // A negative index is stored but is neither reported nor redrawn, and the closed view
            // then shows an empty label.
            if (value >= 0) {
                onItemSelected.invoke(value)
                notifyDataSetChanged()
            }
        }

    companion object {
        private const val defaultIndex = 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = parent.inflate(R.layout.view_selected_app_language)

        view.findViewById<TextView>(R.id.languageLabel).text = items.getOrNull(selectedIndex) ?: ""

        return view
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?) =
        parent?.inflate(R.layout.item_app_language)?.apply {
            findViewById<TextView>(R.id.title)?.text = items[position]

            if (position == 0) {
                findViewById<View>(R.id.divider).gone()
            }

            if ((selectedIndex == position) || (selectedIndex == defaultIndex && position == 0)) {
                findViewById<View>(R.id.selectedMarker).visible()
            }

            setSafeOnClickListener {
                selectedIndex = position

                parent.dismissSpinner()
            }
        }

    // Sends a back key press (down and up) to close the open dropdown
    private fun ViewGroup.dismissSpinner() {
        listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach {
            rootView.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK))
        }
    }
}
