/*
 * Shows the logo of one payment type in the checkout list. The holder keeps no state, and bind
 * only sets the icon from the type's logo resource.
 */
package co.belvirex.app.checkout.utils.viewholders

import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import co.belvirex.app.checkout.R
import co.belvirex.app.checkout.utils.sealeds.CheckoutItem
import co.belvirex.app.utils.extensions.inflate

class PaymentViewHolder(
    parent: ViewGroup
) : RecyclerView.ViewHolder(parent.inflate(R.layout.item_payment)) {

    fun bind(payment: CheckoutItem.Payment) {
        payment.paymentType.logoResource.let {
            itemView.findViewById<ImageView>(R.id.paymentIcon).setImageResource(it)
        }
    }
}
