/*
 * Shows each shipping selection as one plain list row, whose text is the selection's string
 * resource rather than ArrayAdapter's default toString text.
 */
package co.belvirex.app.utils.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import co.belvirex.app.utils.enums.ShippingSelection

/** Rows of the ship-to-me / ship-to-store dialog. */
class ShippingOptionsAdapter(
    context: Context,
    private val options: Array<ShippingSelection>
) : ArrayAdapter<ShippingSelection>(context, android.R.layout.simple_list_item_1, options) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // super reuses convertView or inflates simple_list_item_1, whose view is a TextView. The
        // text is then overwritten with the label.
        val view = super.getView(position, convertView, parent)
        (view as? TextView)?.text = context.getString(options[position].labelResource)
        return view
    }
}
