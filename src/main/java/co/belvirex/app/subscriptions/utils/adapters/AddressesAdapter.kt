/*
 * Shows a list of AddressItem rows in a RecyclerView with a single view type; every holder is
 * created with the same listener and bound to the item at its position.
 */
package co.belvirex.app.subscriptions.utils.adapters

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import co.belvirex.app.subscriptions.utils.listeners.AddressListener
import co.belvirex.app.subscriptions.utils.pokos.AddressItem
import co.belvirex.app.subscriptions.utils.viewholders.AddressViewHolder

internal class AddressesAdapter(
        val listener: AddressListener
) : RecyclerView.Adapter<AddressViewHolder>() {

    /**
     * Assigning a new list redraws every row at once, since no diff is computed.
     */
    var items: List<AddressItem> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressViewHolder {
        return AddressViewHolder(parent, listener)
    }

    override fun onBindViewHolder(holder: AddressViewHolder, position: Int) {
        holder.bind(items[position])
    }

}
