/*
 * A dashboard block holder that lists a block's recently viewed products through
 * ProductWithVariantAdapter. The adapter is attached once in init and refilled by bind on every
 * block change.
 */
package co.belvirex.app.main.dashboard.viewholders.recentlyviewed

import android.view.ViewGroup
import co.belvirex.app.main.R
import co.belvirex.app.main.dashboard.viewholders.BlockViewHolder
import co.belvirex.app.models.settings.SettingsBlock
import co.belvirex.app.utils.adapters.ProductWithVariantAdapter
import co.belvirex.app.utils.listeners.ProductWithVariantIdListener
import com.bumptech.glide.RequestManager
import kotlinx.android.synthetic.main.item_dashboard_recently_viewed.view.*

class DashboardRecentlyViewedViewHolder(
    glideManager: RequestManager,
    itemsClickListener: ProductWithVariantIdListener,
    parent: ViewGroup
) : BlockViewHolder(
    parent,
    R.layout.item_dashboard_recently_viewed
) {
    // Property initializers and init blocks run in declaration order, so this adapter already
    // exists when init calls setupRecyclerView.
    private val adapter = ProductWithVariantAdapter(glideManager, itemsClickListener)

    init {
        setupRecyclerView()
    }

    override fun onBlockChange(block: SettingsBlock) {
        adapter.bind(block.recentlyViewedProducts)
    }

    private fun setupRecyclerView() {
        itemView.recyclerView.adapter = adapter
    }
}
