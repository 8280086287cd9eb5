/*
 * Shows related Storefront products in a RecyclerView, each drawn by a RelatedProductViewHolder
 * that shares one Glide RequestManager. Assigning products replaces the list and redraws all rows.
 * Binding installs a click handler on the row that reports the product at that position to the
 * ItemsClickListener.
 */
package co.belvirex.app.productdetails.utils.adapters

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import co.belvirex.app.productdetails.utils.viewHolders.RelatedProductViewHolder
import co.belvirex.app.utils.extensions.setSafeOnClickListener
import co.belvirex.app.utils.listeners.ItemsClickListener

import com.bumptech.glide.RequestManager
import com.shopify.buy3.Storefront

internal class RelatedProductsAdapter(
    private val glideManager: RequestManager,
    private val itemsClickListener: ItemsClickListener
) :
    RecyclerView.Adapter<RelatedProductViewHolder>() {

    var products: List<Storefront.Product> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RelatedProductViewHolder =
        RelatedProductViewHolder(glideManager, parent)

    override fun getItemCount(): Int = products.size

    override fun onBindViewHolder(holder: RelatedProductViewHolder, position: Int) {
        val product = products[position]
        holder.setupProductView(product)
        // The handler is reset on each bind, so a recycled row reports the product it currently
        // shows, not one it showed earlier.
        holder.itemView.setSafeOnClickListener { itemsClickListener.onProductClicked(product) }
    }
}
