/*
 * Shows the collections of a settings block as carousel cards, one card per collection. Setting
 * the collections triggers a redraw, and the block is set separately. At bind and click time the
 * block supplies the overlay flag and the analytics context, and each click goes on to the shared
 * click listener.
 */
package co.belvirex.app.main.dashboard.viewholders.collectionsCarousel

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.models.settings.SettingsBlock
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.extensions.orFalse
import co.belvirex.app.utils.extensions.setSafeOnClickListener
import co.belvirex.app.utils.listeners.ItemsClickListener
import com.bumptech.glide.RequestManager
import com.shopify.buy3.Storefront

class DashboardCollectionsCarouselAdapter(
    private val glideManager: RequestManager,
    private val itemsClickListener: ItemsClickListener
) : RecyclerView.Adapter<DashboardCollectionsCarouselItemViewHolder>() {

    /**
     * Assigning this replaces the whole list and calls notifyDataSetChanged, so every visible card
     * is bound again.
     */
    var collections: List<Storefront.Collection> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * While null, no analytics event is logged on click, but the click still reaches the listener.
     */
    var block: SettingsBlock? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DashboardCollectionsCarouselItemViewHolder =
        DashboardCollectionsCarouselItemViewHolder(glideManager, parent)

    override fun getItemCount(): Int {
        return collections.count()
    }

    override fun onBindViewHolder(holder: DashboardCollectionsCarouselItemViewHolder, position: Int) {
        val collection = collections[position]

        // The image is always filled (true). The overlay flag comes from the block and goes
        // through orFalse when the block is null.
        holder.setupView(collection, true, block?.overlays.orFalse())
        // Each bind replaces the click handler, so a recycled holder always opens the collection
        // at its current position.
        holder.itemView.setSafeOnClickListener {
            block?.let {
                AnalyticsHelper.logCollectionsCarouselCollectionClicked(it, collection)
            }
            itemsClickListener.onCollectionClicked(collection)
        }
    }
}
