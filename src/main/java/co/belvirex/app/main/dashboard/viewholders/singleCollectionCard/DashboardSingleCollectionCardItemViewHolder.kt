/*
 * Builds a single-collection card on ProductViewHolder. It hands over this layout and the
 * plus-size flag, and supplies the layout's views under string keys through getViewsList.
 */
package co.belvirex.app.main.dashboard.viewholders.singleCollectionCard

import android.view.View
import android.view.ViewGroup
import co.belvirex.app.main.R
import co.belvirex.app.utils.adapters.ProductViewHolder
import com.bumptech.glide.RequestManager
import kotlinx.android.synthetic.main.item_dashboard_single_collection_card_item.view.*

class DashboardSingleCollectionCardItemViewHolder(
    glideManager: RequestManager,
    parent: ViewGroup,
    filterPlusSizeImages: Boolean,
) : ProductViewHolder(
    glideManager,
    parent,
    R.layout.item_dashboard_single_collection_card_item,
    filterPlusSizeImages = filterPlusSizeImages
){
    // The keys are fixed strings; the promoBannerLabel view is listed under "promoBanner", so key
    // and view names differ there.
    override fun getViewsList(): Map<String, View> = mapOf(
        "itemPrice" to itemView.itemPrice,
        "itemName" to itemView.itemName,
        "image" to itemView.image,
        "soldOut" to itemView.soldOut,
        "promoBanner" to itemView.promoBannerLabel
    )
}
