/*
 * Feeds a list of StoreLocator items into StoreViewHolder rows for a RecyclerView. Assigning any
 * of the four mutable properties rebinds the whole list, so the rows follow the current favorite,
 * selection and hours setting. The listener and showFavoriteIcon are fixed at construction and
 * handed to every holder.
 */
package co.belvirex.app.storeLocator.utils.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.models.app.StoreLocator
import co.belvirex.app.storeLocator.utils.listeners.StoreClickListener
import co.belvirex.app.storeLocator.utils.viewHolders.StoreViewHolder

internal class StoreAdapter(
    private val listener: StoreClickListener,
    private val showFavoriteIcon: Boolean
) : RecyclerView.Adapter<StoreViewHolder>() {

    /**
     * Any assignment redraws all rows through notifyDataSetChanged, even when the new value equals
     * the old one.
     */
    var favoritedStore: StoreLocator? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var selectedStore: StoreLocator? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var showStoreHours: Boolean = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var stores: List<StoreLocator> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoreViewHolder {
        return StoreViewHolder(parent, listener)
    }

    override fun getItemCount(): Int = stores.size

    override fun onBindViewHolder(viewHolder: StoreViewHolder, position: Int) {
        // getOrNull yields null for a position past the list end. The != null checks then keep
        // such a row from matching a null favorite or selection, since null == null is true.
        stores.getOrNull(position).run {
            viewHolder.bind(
                this,
                showFavoriteIcon,
                showStoreHours,
                favoritedStore != null && favoritedStore == this,
                selectedStore != null && selectedStore == this
            )
        }
    }
}
