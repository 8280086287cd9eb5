/*
 * Shows the first collection of a block as a scaling carousel of product cards, with a title and a
 * view-all link. Carousel scrolling and scaling are configured once in init. Each block change
 * builds a fresh DashboardSingleCollectionCardAdapter, because the block and plus-size flag are
 * constructor arguments, then fills it, attaches it and scrolls to the second card.
 */
package co.belvirex.app.main.dashboard.viewholders.singleCollectionCard

import android.view.ViewGroup
import co.belvirex.app.main.R
import co.belvirex.app.main.dashboard.viewholders.BlockViewHolder
import co.belvirex.app.models.settings.SettingsBlock
import co.belvirex.app.utils.extensions.orFalse
import co.belvirex.app.utils.extensions.setSafeOnClickListener
import co.belvirex.app.utils.extensions.shopify.filteredTitle
import co.belvirex.app.utils.extensions.shopify.isPlusSize
import co.belvirex.app.utils.extensions.shopify.productsItems
import co.belvirex.app.utils.listeners.ItemsClickListener
import com.bumptech.glide.RequestManager
import com.yarolegovich.discretescrollview.transform.Pivot
import com.yarolegovich.discretescrollview.transform.ScaleTransformer
import kotlinx.android.synthetic.main.item_dashboard_single_collection_card.view.*

class DashboardSingleCollectionCardViewHolder(
    private val glideManager: RequestManager,
    private val itemsClickListener: ItemsClickListener,
    parent: ViewGroup,
) : BlockViewHolder(parent, R.layout.item_dashboard_single_collection_card) {

    init {
        setupRecyclerView()
    }

    override fun onBlockChange(block: SettingsBlock) {
        // Only the first collection is used. With none, products are empty, the title is null, the
        // plus-size flag is false and view-all does nothing.
        val collection = block.collectionsObjects.firstOrNull()
        val products = collection?.productsItems ?: emptyList()

        // Reassigned on each block change so the tap captures this block's collection, not an
        // earlier one.
        itemView.viewAll.setSafeOnClickListener {
            collection?.let { itemsClickListener.onCollectionClicked(it) }
        }
        itemView.collectionTitle.text = collection?.filteredTitle
        val filterPlusSizeImages = collection?.isPlusSize().orFalse()
        // A new adapter per change, since its block and filter flag cannot be updated later.
        val adapter = DashboardSingleCollectionCardAdapter(
            this.glideManager,
            this.itemsClickListener,
            block,
            filterPlusSizeImages
        )
        // Products are filled in before the adapter is attached, so the first layout already sees
        // them.
        adapter.products = products
        itemView.recyclerView.adapter = adapter
        // Opens on the second product, index 1, instead of the first.
        itemView.recyclerView.scrollToPosition(1)
    }

    private fun setupRecyclerView() {
        itemView.recyclerView.apply {
            // These settings don't depend on the block, so they are applied once, not on each
            // change.
            setOffscreenItems(3)
            setOverScrollEnabled(true)
            // The centred card is drawn at full scale and others shrink to as little as 85%, each
            // scaled about its own centre.
            setItemTransformer(
                ScaleTransformer.Builder()
                    .setMaxScale(1f)
                    .setMinScale(0.85f)
                    .setPivotX(Pivot.X.CENTER)
                    .setPivotY(Pivot.Y.CENTER)
                    .build()
            )
        }
    }
}
