/*
 * The base for product cells in horizontal carousels. It inflates the same grid-item layout as the
 * collection grid, hands its parameters on to ProductViewHolder, and exposes the same map of views
 * as CollectionsAdapter's cell.
 */
package co.belvirex.app.utils.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import co.belvirex.app.R
import co.belvirex.app.utils.extensions.gone
import com.bumptech.glide.RequestManager

/**
 * A product cell of a horizontal carousel: image, name, price, promo banner and sold-out label.
 */
abstract class BaseProductCarouselItemViewHolder(
    glideManager: RequestManager,
    parent: ViewGroup,
    imageFill: Boolean?,
    filterPlusSizeImages: Boolean
) : ProductViewHolder(glideManager, parent, R.layout.item_products_grid, imageFill, filterPlusSizeImages) {

    val itemName: TextView
        get() = itemView.findViewById(R.id.itemName)

    init {
        // Runs once at creation; the safe call skips a layout that has no quick-add label.
        itemView.findViewById<TextView>(R.id.quickAddLabel)?.gone()
    }

    /**
     * These are the same keys and views as in CollectionsAdapter's cell, so both kinds of cell
     * expose the same set.
     */
    override fun getViewsList(): Map<String, View> = mapOf(
        "itemPrice" to itemView.findViewById<TextView>(R.id.itemPrice),
        "itemName" to itemView.findViewById<TextView>(R.id.itemName),
        "image" to itemView.findViewById<ImageView>(R.id.image),
        "promoBanner" to itemView.findViewById<TextView>(R.id.promoBannerLabel),
        "soldOut" to itemView.findViewById<TextView>(R.id.soldOut)
    )
}
