/*
 * Shows a collection's products followed by one extra card that opens the whole collection, so the
 * item count is always one more than the products and the card appears even with no products.
 * setProducts replaces the list and redraws everything. The view type comes from position: indices
 * below the product count are products, and the last index is the card. Click handlers are set at
 * bind time; a product click passes the collection id and the plus-size flag so the next screen
 * can filter images the same way.
 */
package co.belvirex.app.main.dashboard.viewholders.singleCollectionCarousel

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.models.settings.SettingsBlock
import co.belvirex.app.utils.extensions.setSafeOnClickListener
import co.belvirex.app.utils.extensions.shopify.isPlusSize
import co.belvirex.app.utils.listeners.ItemsClickListener
import com.bumptech.glide.RequestManager
import com.shopify.buy3.Storefront

/**
 * The products of one collection in a horizontal carousel, ended by a "view collection" card.
 */
class DashboardSingleCollectionCarouselAdapter(
    private val glideManager: RequestManager,
    private val collection: Storefront.Collection,
    private val itemsClickListener: ItemsClickListener,
    private val block: SettingsBlock
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var products: List<Storefront.Product> = emptyList()
    /**
     * Computed once from the collection at construction; a different collection needs a new
     * adapter.
     */
    private val filterPlusSizeImages = collection.isPlusSize()

    fun setProducts(products: List<Storefront.Product>) {
        this.products = products
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int) =
        if (position < products.size) SingleCollectionCarouselViewType.ITEM.value else SingleCollectionCarouselViewType.MORE.value

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (SingleCollectionCarouselViewType.fromInt(viewType)) {
            SingleCollectionCarouselViewType.ITEM -> DashboardSingleCollectionCarouselItemViewHolder(
                glideManager, parent, block.isVendorEnabled, block.imageFill, filterPlusSizeImages
            )
            SingleCollectionCarouselViewType.MORE -> DashboardSingleCollectionCarouselViewCollectionViewHolder(parent)
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is DashboardSingleCollectionCarouselItemViewHolder -> {
                val product = products[position]
                holder.setupProductView(product)
                holder.itemView.setSafeOnClickListener {
                    itemsClickListener.onProductClicked(product, collection.id.toString(), filterPlusSizeImages)
                }
            }
            else -> holder.itemView.setSafeOnClickListener {
                itemsClickListener.onCollectionClicked(collection)
            }
        }
    }

    /**
     * E.g. 5 products give 6 items: positions 0 to 4 are products, and position 5 is the card.
     */
    override fun getItemCount() = products.size + 1
}
