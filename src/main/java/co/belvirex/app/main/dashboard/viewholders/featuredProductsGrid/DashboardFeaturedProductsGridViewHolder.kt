/*
 * A dashboard block that shows the products of a block's first collection in a grid, under the
 * collection's title, with a view-all link. The link reports the collection to the shared click
 * listener. The grid adapter is created once and attached in init. Each block change refills it
 * and rebinds the title and link.
 */
package co.belvirex.app.main.dashboard.viewholders.featuredProductsGrid

import android.view.ViewGroup
import co.belvirex.app.main.R
import co.belvirex.app.main.dashboard.viewholders.BlockViewHolder
import co.belvirex.app.models.settings.SettingsBlock
import co.belvirex.app.utils.adapters.FeaturedProductsGridAdapter
import co.belvirex.app.utils.extensions.setSafeOnClickListener
import co.belvirex.app.utils.extensions.shopify.filteredTitle
import co.belvirex.app.utils.extensions.shopify.productsItems
import co.belvirex.app.utils.listeners.ItemsClickListener
import com.bumptech.glide.RequestManager
import kotlinx.android.synthetic.main.item_dashboard_featured_products_grid.view.*

class DashboardFeaturedProductsGridViewHolder(
    glideManager: RequestManager,
    internal val itemsClickListener: ItemsClickListener,
    parent: ViewGroup
) : BlockViewHolder(parent, R.layout.item_dashboard_featured_products_grid) {

    // Reused for every block bound to this holder. The click listener is passed by name.
    private val adapter = FeaturedProductsGridAdapter(glideManager, itemsClickListener = itemsClickListener)

    init {
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        itemView.recyclerView.adapter = adapter
    }

    // Only the first collection of the block is shown; with an empty list the title, products and
    // view-all click of an earlier block are cleared.
    override fun onBlockChange(block: SettingsBlock) {
        // The adapter gets the block even when the block has no collections.
        adapter.block = block
        val collection = block.collectionsObjects.firstOrNull()
        collection?.let {
            // The collection's products replace whatever the grid showed for the previous block.
            adapter.setProducts(collection.productsItems)
            itemView.collectionTitle.text = collection.filteredTitle
            // Each bind replaces the earlier handler, so view-all always opens the collection that
            // is currently shown.
            itemView.viewAll.setSafeOnClickListener {
                itemsClickListener.onCollectionClicked(collection)
            }
        } ?: run {
            adapter.setProducts(emptyList())
            itemView.collectionTitle.text = null
            itemView.viewAll.setOnClickListener(null)
        }
    }
}
