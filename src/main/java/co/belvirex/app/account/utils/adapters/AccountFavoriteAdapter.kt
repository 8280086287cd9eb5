/*
 * Shows saved products in a RecyclerView. Each row loads its image through the given Glide request
 * manager and passes the tapped item to the listener.
 */
package co.belvirex.app.account.utils.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.favorite.utils.viewholders.ProductWithVariantIdViewHolder
import co.belvirex.app.utils.listeners.ProductWithVariantIdListener
import co.belvirex.app.utils.pokos.ProductWithVariantId
import com.bumptech.glide.RequestManager

/**
 * The wish-list preview of the account screen: a cell per saved product; a tap opens the product.
 */
class AccountFavoriteAdapter(
    private val glide: RequestManager,
    private val listener: ProductWithVariantIdListener
) : RecyclerView.Adapter<ProductWithVariantIdViewHolder>() {

    private var products: List<ProductWithVariantId> = emptyList()

    /**
     * Replaces the whole list and redraws every row. The list is kept by reference, not copied.
     */
    fun setProducts(products: List<ProductWithVariantId>) {
        this.products = products
        notifyDataSetChanged()
    }

    /**
     * Each new holder gets a callback that forwards the item it is showing to the listener.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ProductWithVariantIdViewHolder(glide, parent) { listener.onProductClicked(it) }

    override fun getItemCount() = products.size

    override fun onBindViewHolder(holder: ProductWithVariantIdViewHolder, position: Int) {
        holder.bind(products[position])
    }
}
