/*
 * Feeds a fixed array of payment types to an ArrayAdapter, showing each type's icon and label in
 * an item_payment_option row.
 */
package co.belvirex.app.utils.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import co.belvirex.app.R
import co.belvirex.app.utils.enums.PaymentType

class PaymentOptionsAdapter(
    context: Context,
    private val paymentOptions: Array<PaymentType>
) : ArrayAdapter<PaymentType>(context, 0, paymentOptions) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view = convertView

        val item = paymentOptions[position]

        // A recycled row is reused and only refilled, so every call must set both the icon and the
        // label.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_payment_option, parent, false)
        }

        view!!.findViewById<ImageView>(R.id.paymentIcon).setImageResource(item.menuIconResource)
        view.findViewById<TextView>(R.id.paymentLabel).apply {
            text = context.getString(item.labelResource)
        }

        return view
    }

}
