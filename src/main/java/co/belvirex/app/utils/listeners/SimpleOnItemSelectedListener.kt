/*
 * Adapts AdapterView's two-method listener to a single lambda that receives the selected adapter
 * item.
 */
package co.belvirex.app.utils.listeners

import android.view.View
import android.widget.AdapterView

/** Reports the selected item of a spinner; clearing the selection is ignored. */
class SimpleOnItemSelectedListener(private val onItemSelected: (item: Any?) -> Unit) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The item comes from the adapter at that position; a null parent gives null.
        onItemSelected(parent?.getItemAtPosition(position))
    }

    override fun onNothingSelected(parent: AdapterView<*>?) = Unit
}
