/*
 * Binds the products of a single collection to card views and handles taps on them. The block and
 * the plus-size flag are fixed at construction, so the parent builds a new adapter for each block.
 * A tap logs analytics, then opens the product with the first collection's id and the same flag.
 */
package co.belvirex.app.main.dashboard.viewholders.singleCollectionCard

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.models.settings.SettingsBlock
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.extensions.setSafeOnClickListener
import co.belvirex.app.utils.listeners.ItemsClickListener
import com.bumptech.glide.RequestManager
import com.shopify.buy3.Storefront

class DashboardSingleCollectionCardAdapter(
    private val glideManager: RequestManager,
    private val itemsClickListener: ItemsClickListener,
    private val block: SettingsBlock,
    private val filterPlusSizeImages: Boolean
) : RecyclerView.Adapter<DashboardSingleCollectionCardItemViewHolder>() {

    /**
     * Each assignment rebinds all cards through a full data-set change.
     */
    var products: List<Storefront.Product> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DashboardSingleCollectionCardItemViewHolder =
        DashboardSingleCollectionCardItemViewHolder(
            glideManager, parent, filterPlusSizeImages
        )

    override fun getItemCount(): Int = products.size

    override fun onBindViewHolder(holder: DashboardSingleCollectionCardItemViewHolder, position: Int) {
        val product = products[position]
        with(holder) {
            setupProductView(product)
            // Set on every bind so that a recycled card opens the product now at its position.
            itemView.setSafeOnClickListener {
                AnalyticsHelper.logSingleCollectionCardProductClicked(block, product)
                // The first collection's id is passed as text, together with the plus-size flag
                // this adapter was built with.
                itemsClickListener.onProductClicked(product, block.collectionsObjects.firstOrNull()?.id.toString(), filterPlusSizeImages)
            }
        }
    }
}
