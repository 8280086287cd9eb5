/*
 * Shows the list of menu entries in a RecyclerView, inflating one item_menu row per entry and
 * passing the shared click listener to each row.
 */
package co.belvirex.app.main.main

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.main.R
import co.belvirex.app.main.utils.MenuEntry
import co.belvirex.app.main.utils.MenuEntryClickListener
import co.belvirex.app.utils.extensions.inflate

class MenuAdapter(private val listener: MenuEntryClickListener) : RecyclerView.Adapter<MenuViewHolder>() {

    /**
     * Replacing the list redraws every row, with no item-level diff.
     */
    var menuEntries = listOf<MenuEntry>()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        MenuViewHolder(parent.inflate(R.layout.item_menu))

    override fun getItemCount() =
        menuEntries.size

    override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
        // getOrNull leaves the row unbound if the position is past the end of the list.
        menuEntries.getOrNull(position)?.let { holder.bind(it, listener) }
    }
}
