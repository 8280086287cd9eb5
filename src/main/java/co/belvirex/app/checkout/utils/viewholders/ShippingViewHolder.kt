/*
 * Renders the shipping card of a checkout list inside a RecyclerView. The constructor wires the
 * address and shipping-method taps to the listener once. bind() then switches the card between an
 * empty-address placeholder and the filled address, and shows the method row only when the
 * checkout has a shipping line.
 */
package co.belvirex.app.checkout.utils.viewholders

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import co.belvirex.app.checkout.R
import co.belvirex.app.checkout.utils.listeners.ShippingListener
import co.belvirex.app.checkout.utils.sealeds.CheckoutItem
import co.belvirex.app.utils.extensions.gone
import co.belvirex.app.utils.extensions.inflate
import co.belvirex.app.utils.extensions.setDefaultRippleTint
import co.belvirex.app.utils.extensions.setSafeOnClickListener
import co.belvirex.app.utils.extensions.visible

import kotlinx.android.synthetic.main.item_shipping.view.*

class ShippingViewHolder(
    parent: ViewGroup,
    listener: ShippingListener
) : RecyclerView.ViewHolder(parent.inflate(R.layout.item_shipping)) {

    // Listeners are attached once per holder rather than in bind(), so recycling does not stack
    // handlers; callbacks carry no bound data.
    init {
        with(itemView) {
            addAddressButton.setDefaultRippleTint()
            shippingAddressLayout.setSafeOnClickListener { listener.addressClicked() }

            shippingMethodLayout.setSafeOnClickListener { listener.shippingMethodClicked() }
        }
    }

    fun bind(shipping: CheckoutItem.Shipping) {
        val address = shipping.checkout.shippingCheckoutAddress
        val shippingLine = shipping.checkout.shippingLine
        with(itemView) {

            // A blank readableAddress (empty or whitespace-only) counts as no address; both
            // branches set all four views because a recycled holder keeps its previous visibility.
            if (address.readableAddress.isBlank()) {
                addAddressButton.visible()
                shippingPlaceholder.visible()
                editAddress.gone()
                shippingAddress.gone()
            } else {
                addAddressButton.gone()
                shippingPlaceholder.gone()
                editAddress.visible()
                shippingAddress.visible()
                shippingAddress.text = address.readableAddress
            }

            // A null shippingLine hides the whole method row, so its tap target disappears too.
            if (shippingLine != null) {
                shippingMethodLayout.visible()
                selectedShippingMethod.text = shippingLine.title
            } else {
                shippingMethodLayout.gone()
            }
        }
    }

}
