/*
 * Binds a dashboard settings block as a carousel of one collection's products. If the block has a
 * collection, the holder builds a DashboardSingleCollectionCarouselAdapter and fills it with that
 * collection's products. It then attaches the adapter to the inner RecyclerView, shows the
 * filtered title, and makes the view-all label report the collection to the ItemsClickListener. If
 * the block has no collection, it detaches the adapter, blanks the title and removes the label's
 * click handler.
 */
package co.belvirex.app.main.dashboard.viewholders.singleCollectionCarousel

import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import co.belvirex.app.main.R
import co.belvirex.app.main.dashboard.viewholders.BlockViewHolder
import co.belvirex.app.models.settings.SettingsBlock
import co.belvirex.app.utils.extensions.setSafeOnClickListener
import co.belvirex.app.utils.extensions.shopify.filteredTitle
import co.belvirex.app.utils.extensions.shopify.productsItems
import co.belvirex.app.utils.listeners.ItemsClickListener

import com.bumptech.glide.RequestManager
import com.shopify.buy3.Storefront

class DashboardSingleCollectionCarouselViewHolder(
    private val glideManager: RequestManager,
    val itemsClickListener: ItemsClickListener,
    parent: ViewGroup
) :
    BlockViewHolder(parent, R.layout.item_dashboard_single_collection_carousel) {

    /**
     * Only the first collection of the block is shown; with no collections the views are cleared.
     */
    override fun onBlockChange(block: SettingsBlock) {
        block.collectionsObjects.firstOrNull()?.let { collection ->
            val adapter = DashboardSingleCollectionCarouselAdapter(
                glideManager = glideManager,
                collection = collection,
                itemsClickListener = itemsClickListener,
                block = block
            )
            adapter.setProducts(collection.productsItems)
            // A new adapter is attached on every bind, so no products from an earlier block stay
            // in the carousel.
            itemView.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
            itemView.findViewById<TextView>(R.id.collectionTitle).text =
                collection.filteredTitle
            itemView.findViewById<TextView>(R.id.viewAll).setSafeOnClickListener {
                itemsClickListener.onCollectionClicked(collection)
            }
        } ?: run {
            itemView.findViewById<RecyclerView>(R.id.recyclerView).adapter = null
            itemView.findViewById<TextView>(R.id.collectionTitle).text = null
            itemView.findViewById<TextView>(R.id.viewAll).setOnClickListener(null)
        }
    }
}
