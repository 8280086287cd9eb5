/*
 * Binds a list of cart items to recycler rows, each a ProductVariantViewHolder built with the
 * shared Glide manager. Tapping a row passes the item's product and the raw id of its variant to
 * the click listener.
 */
package co.belvirex.app.cart.utils.adapters

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import co.belvirex.app.cart.utils.viewHolders.ProductVariantViewHolder
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.utils.extensions.setSafeOnClickListener
import co.belvirex.app.utils.helpers.RawIdHelper
import co.belvirex.app.utils.listeners.ItemsClickListener

import com.bumptech.glide.RequestManager

class ProductsAdapter(
    private val glideManager: RequestManager,
    val itemsClickListener: ItemsClickListener
) : RecyclerView.Adapter<ProductVariantViewHolder>() {

    /**
     * Assigning a new list calls notifyDataSetChanged, so every visible row rebinds. There is no
     * per-item diffing.
     */
    var products: List<CartItem> = listOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductVariantViewHolder {
        return ProductVariantViewHolder(glideManager, parent)
    }

    override fun getItemCount(): Int {
        return products.size
    }

    override fun onBindViewHolder(holder: ProductVariantViewHolder, position: Int) {
        // The click listener is set again on every bind and captures this position's item. A
        // recycled holder therefore reports the item it currently shows.
        val product = products[position]

        holder.setupView(product)

        with(holder.itemView) {
            setSafeOnClickListener {
                itemsClickListener.onProductVariantClicked(
                    product.product,
                    RawIdHelper.rawId(product.variant)
                )
            }
        }
    }
}
