/*
 * A row of the address picker. The listeners are attached once, in init, and read the item stored
 * by the latest bind, so a recycled row always reports its current address. A tap on the row or on
 * its radio button chooses the address, and the edit text opens the address for editing.
 */
package co.belvirex.app.subscriptions.utils.viewholders

import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.subscriptions.R
import co.belvirex.app.subscriptions.utils.listeners.AddressListener
import co.belvirex.app.subscriptions.utils.pokos.AddressItem
import co.belvirex.app.utils.extensions.inflate
import co.belvirex.app.utils.extensions.setSafeOnClickListener

/**
 * An address of the picker: the address, a radio mark when chosen, and an edit action.
 */
internal class AddressViewHolder(parent: ViewGroup, listener: AddressListener) :
    RecyclerView.ViewHolder(parent.inflate(R.layout.item_address)) {

    /**
     * Null until the first bind; taps before that do nothing.
     */
    private var item: AddressItem? = null

    init {
        itemView.setSafeOnClickListener {
            item?.let { listener.onAddressClicked(it.address) }
        }
        // The radio button takes its own clicks, so without this listener a tap on it would not
        // reach the row's listener.
        itemView.findViewById<RadioButton>(R.id.selectedRadioButton).setOnClickListener {
            item?.let { listener.onAddressClicked(it.address) }
        }
        itemView.findViewById<TextView>(R.id.editAddressTextView).setSafeOnClickListener {
            item?.let { listener.onEditAddressClicked(it.address) }
        }
    }

    fun bind(item: AddressItem) {
        this.item = item
        itemView.findViewById<TextView>(R.id.addressLabel).text = item.address.readableAddress
        // The checked state is set again from the item on every bind, so a tap only changes which
        // row shows as chosen after the list is rebound with new items.
        itemView.findViewById<RadioButton>(R.id.selectedRadioButton).isChecked = item.selected
    }
}
