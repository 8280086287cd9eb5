package co.belvirex.app.utils.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.models.settings.SettingsBlock
import co.belvirex.app.utils.listeners.ItemsClickListener
import com.bumptech.glide.RequestManager
import com.shopify.buy3.Storefront

/**
 * Grid of a featured products block; taps go to itemsClickListener.
 */
class FeaturedProductsGridAdapter(
    private val glideManager: RequestManager,
    var block: SettingsBlock? = null,
    private val itemsClickListener: ItemsClickListener? = null
) : RecyclerView.Adapter<FeaturedProductsGridItemViewHolder>() {

    private var products: List<Storefront.Product> = emptyList()

    fun setProducts(products: List<Storefront.Product>) {
        this.products = products
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        FeaturedProductsGridItemViewHolder(glideManager, parent, block, itemsClickListener)

    override fun onBindViewHolder(holder: FeaturedProductsGridItemViewHolder, position: Int) {
        holder.setupProductView(products[position])
    }

    override fun getItemCount() = products.size
}
