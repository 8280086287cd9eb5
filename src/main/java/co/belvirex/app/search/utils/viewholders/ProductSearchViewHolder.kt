/*
 * Binds one product search result row. Assigning productSearchItem fills the shared product layout
 * through the base view holder, then replaces the name with the title that has the search term
 * highlighted. Tapping the row passes the bound product to the click listener and does nothing
 * while no item is bound.
 */
package co.belvirex.app.search.utils.viewholders

import android.view.View
import android.view.ViewGroup
import co.belvirex.app.search.R
import co.belvirex.app.search.utils.pokos.ProductSearchItem
import co.belvirex.app.utils.adapters.ProductViewHolder
import co.belvirex.app.utils.extensions.orBlank
import co.belvirex.app.utils.extensions.setSafeOnClickListener
import co.belvirex.app.utils.listeners.ItemsClickListener
import com.bumptech.glide.RequestManager
import com.shopify.buy3.Storefront
import kotlinx.android.synthetic.main.item_product_search.view.*

class ProductSearchViewHolder(
    glideManager: RequestManager,
    parent: ViewGroup,
    private val itemsClickListener: ItemsClickListener
) : ProductViewHolder(
    glideManager,
    parent,
    R.layout.item_product_search
) {

    var productSearchItem: ProductSearchItem? = null
        set(value) {
            // Must be stored before setupProductView runs, because that method reads the
            // highlighted title back from this field.
            field = value
            if(value != null) setupProductView(value.product)
        }

    init {

        itemView.setSafeOnClickListener {
            productSearchItem?.let {

                itemsClickListener.onProductClicked(it.product)
            }
        }
    }

    // Exposes only the price and image views, under these string keys.
    override fun getViewsList(): Map<String, View> {
        return mutableMapOf(
            "itemPrice" to itemView.itemPriceTextView,
            "image" to itemView.productImageImageView
        )
    }

    override fun setupProductView(product: Storefront.Product) {
        super.setupProductView(product)

        // Highlight the search term
        itemView.itemNameTextView.text = productSearchItem?.titleWithSearchTermHighlighted.orBlank()
    }
}
