/*
 * A tappable list row that shows one province name and reports it to the listener when tapped.
 */
package co.belvirex.app.address.utils.viewholders

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.address.utils.listeners.ProvinceClickListener
import co.belvirex.app.utils.extensions.setSafeOnClickListener

/**
 * One province row of the provinces dialog.
 */
class ProvincesViewHolder(parent: ViewGroup, private val listener: ProvinceClickListener) :
    RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)
    ) {

    /**
     * Null before the first bind, so a tap at that point reports nothing.
     */
    private var province: String? = null

    init {
        itemView.setSafeOnClickListener { province?.let(listener::onProvinceClicked) }
    }

    /**
     * The root view of the platform's single-text row is itself a TextView, which is why the cast
     * below holds.
     */
    fun bind(province: String) {
        this.province = province
        (itemView as TextView).text = province
    }
}
