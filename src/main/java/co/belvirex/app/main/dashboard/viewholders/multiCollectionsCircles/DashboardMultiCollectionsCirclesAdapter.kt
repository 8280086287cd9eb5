/*
 * Shows a block's Storefront collections as circle items and sends taps on them to the shared
 * ItemsClickListener. The parent holder sets block and then collections. Only the collections
 * setter triggers a rebind. The block is read again at each bind for title visibility and at click
 * time for analytics, so the newest block is always the one used.
 */
package co.belvirex.app.main.dashboard.viewholders.multiCollectionsCircles

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.models.settings.SettingsBlock
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.extensions.orFalse
import co.belvirex.app.utils.extensions.setSafeOnClickListener
import co.belvirex.app.utils.listeners.ItemsClickListener
import com.bumptech.glide.RequestManager
import com.shopify.buy3.Storefront

class DashboardMultiCollectionsCirclesAdapter(
    private val glideManager: RequestManager,
    private val itemsClickListener: ItemsClickListener,
) : RecyclerView.Adapter<DashboardMultiCollectionsCirclesItemViewHolder>() {

    /**
     * Each assignment rebinds every row through a full data-set change, with no diffing, so the
     * cost grows with the size of the list.
     */
    var collections: List<Storefront.Collection> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Assigning this does not refresh rows, so it must be set before collections for the next bind
     * to see it.
     */
    var block: SettingsBlock? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DashboardMultiCollectionsCirclesItemViewHolder =
        DashboardMultiCollectionsCirclesItemViewHolder(
            glideManager, parent
        )

    override fun getItemCount(): Int = collections.size

    override fun onBindViewHolder(holder: DashboardMultiCollectionsCirclesItemViewHolder, position: Int) {
        val collection = collections[position]
        with(holder) {
            setupView(collection, block?.hideTitles.orFalse())
            // The listener is replaced on each bind, so a recycled view reports the collection at
            // its new position.
            itemView.setSafeOnClickListener {
                // Analytics is logged only when a block is set; navigation still happens without
                // one.
                block?.let { AnalyticsHelper.logMultipleCollectionsCirclesCollectionClicked(it, collection) }
                itemsClickListener.onCollectionClicked(collection)
            }
        }
    }
}
