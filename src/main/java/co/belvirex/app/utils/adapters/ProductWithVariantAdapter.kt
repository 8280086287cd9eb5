/*
 * Lists products, each paired with a variant id, as cells of the shared product grid layout filled
 * with that variant's data. A tap hands the whole pair to the listener. bind replaces the list and
 * redraws every cell. The view holder hides the quick add label and gives its base class the views
 * to fill.
 */
package co.belvirex.app.utils.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.R
import co.belvirex.app.utils.extensions.gone
import co.belvirex.app.utils.extensions.setSafeOnClickListener
import co.belvirex.app.utils.listeners.ProductWithVariantIdListener
import co.belvirex.app.utils.pokos.ProductWithVariantId
import com.bumptech.glide.RequestManager

/** Products shown with the variant that was viewed or favourited (image of that variant). */
class ProductWithVariantAdapter(
    private val glideManager: RequestManager,
    private val listener: ProductWithVariantIdListener
) : RecyclerView.Adapter<ProductWithVariantAdapter.ProductWithVariantViewHolder>() {

    private var items: List<ProductWithVariantId> = emptyList()

    fun bind(items: List<ProductWithVariantId>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ProductWithVariantViewHolder(glideManager, parent)

    override fun onBindViewHolder(holder: ProductWithVariantViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
        // The listener is set again on every bind, so a recycled cell reports the item now at its
        // position rather than the one it first showed.
        holder.itemView.setSafeOnClickListener { listener.onProductClicked(item) }
    }

    override fun getItemCount(): Int = items.size

    class ProductWithVariantViewHolder(glideManager: RequestManager, parent: ViewGroup) :
        ProductViewHolder(glideManager, parent, R.layout.item_products_grid) {

        init {
            // Done once, at creation, since these cells never offer quick add. If the layout has
            // no quickAddLabel, the safe call does nothing.
            itemView.findViewById<TextView>(R.id.quickAddLabel)?.gone()
        }

        fun bind(item: ProductWithVariantId) = setupVariantView(item.product, variantId = item.variantId)

        /**
         * Gives the base holder the price, name, image and sold-out views of the grid layout,
         * keyed by name.
         */
        override fun getViewsList(): Map<String, View> = mapOf(
            "itemPrice" to itemView.findViewById<TextView>(R.id.itemPrice),
            "itemName" to itemView.findViewById<TextView>(R.id.itemName),
            "image" to itemView.findViewById<ImageView>(R.id.image),
            "soldOut" to itemView.findViewById<TextView>(R.id.soldOut)
        )
    }
}
