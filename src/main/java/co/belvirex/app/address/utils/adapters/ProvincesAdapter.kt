/*
 * RecyclerView adapter that shows province names, one row per string, and passes the same click
 * listener to every row holder it creates.
 */
package co.belvirex.app.address.utils.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.address.utils.listeners.ProvinceClickListener
import co.belvirex.app.address.utils.viewholders.ProvincesViewHolder
import kotlin.properties.Delegates.observable

class ProvincesAdapter(private val listener: ProvinceClickListener) :
    RecyclerView.Adapter<ProvincesViewHolder>() {

    /**
     * Each assignment to this property, even of an equal list, triggers a full redraw through
     * notifyDataSetChanged, so replacing the list is what refreshes the rows.
     */
    var provinces: List<String> by observable(emptyList()) { _, _, _ ->
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProvincesViewHolder {
        return ProvincesViewHolder(parent, listener)
    }

    override fun getItemCount(): Int = provinces.size

    override fun onBindViewHolder(holder: ProvincesViewHolder, position: Int) {
        holder.bind(provinces[position])
    }
}
