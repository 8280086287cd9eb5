/*
 * A dashboard block that pages through a block's collections in a horizontal carousel with a
 * circle indicator. The adapter is created once per holder and attached in init. Each block change
 * hands it the new block and collections.
 */
package co.belvirex.app.main.dashboard.viewholders.collectionsCarousel

import android.view.ViewGroup
import androidx.recyclerview.widget.PagerSnapHelper
import co.belvirex.app.main.R
import co.belvirex.app.main.dashboard.viewholders.BlockViewHolder
import co.belvirex.app.models.settings.SettingsBlock
import co.belvirex.app.utils.listeners.ItemsClickListener
import com.bumptech.glide.RequestManager
import kotlinx.android.synthetic.main.item_dashboard_collections_carousel.view.*

class DashboardCollectionsCarouselViewHolder(
    glideManager: RequestManager,
    itemsClickListener: ItemsClickListener,
    parent: ViewGroup
) : BlockViewHolder(parent, R.layout.item_dashboard_collections_carousel) {

    private val adapter = DashboardCollectionsCarouselAdapter(glideManager, itemsClickListener)

    init {
        setupRecyclerView()
    }

    // The block is set before the collections because the collections setter redraws at once, and
    // binding reads the block for overlays.
    override fun onBlockChange(block: SettingsBlock) {
        adapter.block = block
        adapter.collections = block.collectionsObjects
        // After the list changes, the indicator's count is refreshed so its dots match the new
        // number of collections.
        itemView.circleIndicator.forceUpdateItemCount()
    }

    private fun setupRecyclerView() {
        itemView.recyclerView.adapter = adapter

        // The snap helper makes each scroll settle on a single card, one page at a time.
        val snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(itemView.recyclerView)

        itemView.circleIndicator.setRecyclerView(itemView.recyclerView)
    }
}
