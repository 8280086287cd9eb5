/*
 * Backs a spinner of shipping rates. The closed spinner shows only the selected rate's title. Each
 * dropdown row shows the title and the price formatted as currency. Both methods inflate a new
 * view on every call and ignore convertView.
 */
package co.belvirex.app.checkout.utils.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import co.belvirex.app.checkout.R
import co.belvirex.app.models.checkout.ShippingRate
import co.belvirex.app.utils.extensions.getAsCurrency
import co.belvirex.app.utils.extensions.inflate

class ShippingRateAdapter(private val shippingRates: List<ShippingRate>, context: Context): ArrayAdapter<ShippingRate>(context, R.layout.item_shipping_rate_spinner, shippingRates) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return parent.inflate(R.layout.item_shipping_rate_selected, false).apply {
            // This cast assumes the root of item_shipping_rate_selected is a TextView. Any other
            // root throws a ClassCastException.
            this as TextView
            text = shippingRates[position].title
        }
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        // With no parent there is nothing to inflate into, so no row is returned.
        if (parent == null) return null

        return parent.inflate(R.layout.item_shipping_rate_spinner, false)?.apply {
            val shippingRate = shippingRates[position]

            findViewById<TextView>(R.id.shippingTitle).text = shippingRate.title
            // A null price passes null to the TextView, which then shows empty text.
            findViewById<TextView>(R.id.shippingValue).text = shippingRate.price?.getAsCurrency()
        }
    }
}
