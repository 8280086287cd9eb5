/*
 * Shows shipping rates as single-choice rows reading title, dash, price. The row whose handle
 * matches the rate passed in as selected is checked.
 */
package co.belvirex.app.utils.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckedTextView
import co.belvirex.app.models.checkout.ShippingRate
import co.belvirex.app.utils.extensions.getAsCurrency

/** Rows "title - price" of the shipping method dialog, the selected rate checked. */
class ShippingRateOptionsAdapter(
    context: Context,
    private val options: Array<ShippingRate>,
    private val selected: ShippingRate?
) : ArrayAdapter<ShippingRate>(context, android.R.layout.simple_list_item_single_choice, options) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getView(position, convertView, parent)
        val rate = options[position]
        (view as? CheckedTextView)?.apply {
            text = "${rate.title.orEmpty()} - ${rate.price.getAsCurrency()}"
            // Rates are matched by handle, not by object identity, and with no selection no row is
            // checked. isChecked is set on every call, so a recycled row never keeps an old check.
            isChecked = selected != null && rate.handle == selected.handle
        }
        return view
    }
}
