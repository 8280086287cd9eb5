/*
 * Inflates one circle item and fills it with a collection's filtered title and image. The item's
 * width and title visibility are applied again on every bind, so a recycled view never keeps
 * settings from an earlier collection or block.
 */
package co.belvirex.app.main.dashboard.viewholders.multiCollectionsCircles

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.main.R
import co.belvirex.app.utils.extensions.inflate
import co.belvirex.app.utils.extensions.setUrlWithOwner
import co.belvirex.app.utils.extensions.setVisible
import co.belvirex.app.utils.extensions.setWidthPercentage
import co.belvirex.app.utils.extensions.shopify.filteredTitle
import co.belvirex.app.utils.extensions.shopify.urlWithSize
import com.bumptech.glide.RequestManager
import com.shopify.buy3.Storefront
import kotlinx.android.synthetic.main.item_dashboard_multi_collections_circles_item.view.*

class DashboardMultiCollectionsCirclesItemViewHolder(
    private val glideManager: RequestManager,
    parent: ViewGroup
) :
    RecyclerView.ViewHolder(parent.inflate(R.layout.item_dashboard_multi_collections_circles_item)) {

    fun setupView(collection: Storefront.Collection, hideTitles: Boolean) {
        itemView.itemTitle.text = collection.filteredTitle
        // Loads through the shared Glide manager at the 500 size; a collection with no image
        // passes null on to setUrlWithOwner.
        itemView.itemImage.setUrlWithOwner(glideManager, collection.image?.urlWithSize(500))
        itemView.setWidthPercentage(40)
        // Reset on each bind, because recycled views would otherwise keep the previous visibility.
        itemView.itemTitle.setVisible(!hideTitles)
    }
}
