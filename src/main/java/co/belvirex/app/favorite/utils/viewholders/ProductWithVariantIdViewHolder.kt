/*
 * Binds a saved product to a grid cell through ProductViewHolder, showing the variant picked by
 * the saved id, and passes the bound item to onClick when tapped.
 */
package co.belvirex.app.favorite.utils.viewholders

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import co.belvirex.app.R
import co.belvirex.app.utils.adapters.ProductViewHolder
import co.belvirex.app.utils.extensions.setSafeOnClickListener
import co.belvirex.app.utils.pokos.ProductWithVariantId
import com.bumptech.glide.RequestManager

/**
 * A saved product cell: the image, name and price of the saved variant; a tap is handed on.
 */
class ProductWithVariantIdViewHolder(
    glideManager: RequestManager,
    parent: ViewGroup,
    onClick: (ProductWithVariantId) -> Unit
) : ProductViewHolder(glideManager, parent, R.layout.item_products_grid) {

    /**
     * Null until bind runs, so a tap before then does nothing.
     */
    private var item: ProductWithVariantId? = null

    init {
        itemView.setSafeOnClickListener {
            item?.let(onClick)
        }
    }

    /**
     * Unlike the cart row, this map gives no discount or subscription views.
     */
    override fun getViewsList(): Map<String, View> = mapOf(
        "itemPrice" to itemView.findViewById<TextView>(R.id.itemPrice),
        "itemName" to itemView.findViewById<TextView>(R.id.itemName),
        "image" to itemView.findViewById<ImageView>(R.id.image)
    )

    fun bind(item: ProductWithVariantId) {
        this.item = item
        setupVariantView(item.product, variantId = item.variantId)
    }
}
