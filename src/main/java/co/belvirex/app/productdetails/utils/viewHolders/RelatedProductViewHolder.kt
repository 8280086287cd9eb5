/*
 * Reuses the app's generic product card holder with the products grid layout, supplying its views
 * by string key.
 */
package co.belvirex.app.productdetails.utils.viewHolders

import android.view.View
import android.view.ViewGroup
import co.belvirex.app.R
import co.belvirex.app.utils.adapters.ProductViewHolder
import com.bumptech.glide.RequestManager

/**
 * A related product card: image, name, price and promo banner.
 */
class RelatedProductViewHolder(glideManager: RequestManager, parent: ViewGroup) :
    ProductViewHolder(glideManager, parent, R.layout.item_products_grid) {

    /**
     * Builds a fresh map with five lookups on every call. promoBanner is the only key whose name
     * differs from its view id.
     */
    override fun getViewsList(): Map<String, View> = mapOf(
        "itemPrice" to itemView.findViewById(R.id.itemPrice),
        "itemName" to itemView.findViewById(R.id.itemName),
        "image" to itemView.findViewById(R.id.image),
        "promoBanner" to itemView.findViewById(R.id.promoBannerLabel),
        "soldOut" to itemView.findViewById(R.id.soldOut)
    )
}
