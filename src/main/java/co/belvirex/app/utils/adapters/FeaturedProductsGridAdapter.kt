/*
 * Shows a dashboard block's products as grid cells. setProducts replaces the whole list and
 * redraws it. Each new cell is built with the block, the click listener and whether quick add is
 * on. Set block before the products, because a cell keeps the block it was built with, even after
 * it is recycled.
 */
package co.belvirex.app.utils.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.models.settings.SettingsBlock
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.listeners.ItemsClickListener
import com.bumptech.glide.RequestManager
import com.shopify.buy3.Storefront

/** The product grid of a dashboard featured-products block. */
class FeaturedProductsGridAdapter(
    private val glideManager: RequestManager,
    private val itemsClickListener: ItemsClickListener
) : RecyclerView.Adapter<FeaturedProductsGridItemViewHolder>() {

    /** The block the products come from; set before the products so new cells log it. */
    var block: SettingsBlock? = null

    /**
     * Replaced wholesale by setProducts, so the grid shows nothing until that is first called.
     */
    private var products: List<Storefront.Product> = emptyList()

    fun setProducts(products: List<Storefront.Product>) {
        this.products = products
        notifyDataSetChanged()
    }

    /**
     * Quick add is read from the global configuration each time a cell is created. A missing app,
     * settings or theme options counts as off because of the == true comparison.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = FeaturedProductsGridItemViewHolder(
        glideManager,
        parent,
        block,
        itemsClickListener,
        BelvirexConfiguration.app?.settings?.themeOptions?.isQuickAddProductEnabled == true
    )

    override fun onBindViewHolder(holder: FeaturedProductsGridItemViewHolder, position: Int) {
        holder.setupProductView(products[position])
    }

    override fun getItemCount(): Int = products.size
}
