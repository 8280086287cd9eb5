/*
 * A dashboard block holder that wraps a nested list of collection circles. One adapter per holder
 * is created at construction and attached once in init. Each block change then pushes the new
 * block and its collections into that same adapter.
 */
package co.belvirex.app.main.dashboard.viewholders.multiCollectionsCircles

import android.view.ViewGroup
import co.belvirex.app.main.R
import co.belvirex.app.main.dashboard.viewholders.BlockViewHolder
import co.belvirex.app.models.settings.SettingsBlock
import co.belvirex.app.utils.listeners.ItemsClickListener
import com.bumptech.glide.RequestManager
import kotlinx.android.synthetic.main.item_dashboard_multi_collections_circles.view.*

class DashboardMultiCollectionsCirclesViewHolder(glideManager: RequestManager, itemsClickListener: ItemsClickListener, parent: ViewGroup) :
    BlockViewHolder(parent, R.layout.item_dashboard_multi_collections_circles) {
    private val adapter = DashboardMultiCollectionsCirclesAdapter(glideManager, itemsClickListener)

    init {
        itemView.apply {
            recyclerView.adapter = adapter
        }
    }

    override fun onBlockChange(block: SettingsBlock) {
        // The block goes in first because assigning collections triggers the rebind that reads it.
        adapter.block = block
        adapter.collections = block.collectionsObjects
    }
}
