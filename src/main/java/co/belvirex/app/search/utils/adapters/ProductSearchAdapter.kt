/*
 * RecyclerView adapter that shows a list of ProductSearchItem rows. setProducts swaps the whole
 * list and redraws. Each bind hands the item to the holder through its productSearchItem property.
 * The holder gets the Glide manager and click listener when it is created.
 */
package co.belvirex.app.search.utils.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.search.utils.pokos.ProductSearchItem
import co.belvirex.app.search.utils.viewholders.ProductSearchViewHolder
import co.belvirex.app.utils.listeners.ItemsClickListener
import com.bumptech.glide.RequestManager

/**
 * Rows of search results with highlighted titles.
 */
class ProductSearchAdapter(
    private val glide: RequestManager,
    private val itemsClickListener: ItemsClickListener
) : RecyclerView.Adapter<ProductSearchViewHolder>() {

    /**
     * Indexed directly in onBindViewHolder, so it should change only through setProducts.
     */
    private var products: List<ProductSearchItem> = emptyList()

    /**
     * No diffing: every call rebinds all rows.
     */
    fun setProducts(products: List<ProductSearchItem>) {
        this.products = products
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ProductSearchViewHolder(glide, parent, itemsClickListener)

    /**
     * Binding is just assigning the row's item to the holder.
     */
    override fun onBindViewHolder(holder: ProductSearchViewHolder, position: Int) {
        holder.productSearchItem = products[position]
    }

    override fun getItemCount() = products.size
}
