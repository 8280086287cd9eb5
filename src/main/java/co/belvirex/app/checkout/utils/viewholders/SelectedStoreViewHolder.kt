/*
 * Shows the name of the chosen store and reports any tap on the whole row to the listener. The
 * click handler is set once in init, so bind only updates the name text.
 */
package co.belvirex.app.checkout.utils.viewholders

import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import co.belvirex.app.checkout.R
import co.belvirex.app.checkout.utils.listeners.SelectedStoreListener
import co.belvirex.app.checkout.utils.sealeds.CheckoutItem
import co.belvirex.app.utils.extensions.inflate

class SelectedStoreViewHolder(
    parent: ViewGroup,
    listener: SelectedStoreListener
) : RecyclerView.ViewHolder(parent.inflate(R.layout.item_selected_store)) {

    init {
        itemView.setOnClickListener {
            listener.selectedStoreClicked()
        }
    }

    fun bind(
        selectedStore: CheckoutItem.SelectedStore
    ) {
        itemView.findViewById<TextView>(R.id.storeName).text = selectedStore.storeLocator.name
    }
}
