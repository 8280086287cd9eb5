/*
 * Lists cart items for review in a RecyclerView that uses a single view holder type. Every holder
 * receives the shared Glide RequestManager for its images and is bound to the CartItem at its
 * position.
 */
package co.belvirex.app.checkout.utils.adapters

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import co.belvirex.app.checkout.utils.viewholders.ReviewProductViewHolder
import co.belvirex.app.models.cart.CartItem

import com.bumptech.glide.RequestManager

class ReviewProductsAdapter(private val glideManager: RequestManager): RecyclerView.Adapter<ReviewProductViewHolder>() {

    /**
     * Assigning a new list replaces every row, because notifyDataSetChanged redraws the whole
     * list.
     */
    var products: List<CartItem> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReviewProductViewHolder {
        return ReviewProductViewHolder(glideManager, parent)
    }

    override fun getItemCount(): Int = products.size

    override fun onBindViewHolder(holder: ReviewProductViewHolder, position: Int) {
        holder.bind(products[position])
    }
}
