/*
 * Shows each purchase option as one plain list row with its title, instead of ArrayAdapter's
 * default toString text. Rows follow the order of the given list.
 */
package co.belvirex.app.utils.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import co.belvirex.app.utils.pokos.RechargeSubscriptionOption

/** Rows of the purchase options dialog. */
class SubscriptionOptionsAdapter(
    context: Context,
    private val options: List<RechargeSubscriptionOption>
) : ArrayAdapter<RechargeSubscriptionOption>(context, android.R.layout.simple_list_item_1, options) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // super reuses or inflates a simple_list_item_1 TextView. The option's title then replaces
        // whatever text it held.
        val view = super.getView(position, convertView, parent)
        (view as? TextView)?.text = options[position].title
        return view
    }
}
