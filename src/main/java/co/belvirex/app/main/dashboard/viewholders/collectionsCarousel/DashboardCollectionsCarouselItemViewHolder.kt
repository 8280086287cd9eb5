/*
 * Fills one carousel card from a Storefront collection: the image's scale, the picture loaded
 * through the given Glide manager, the filtered title, and whether the overlay group is shown.
 */
package co.belvirex.app.main.dashboard.viewholders.collectionsCarousel

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.main.R
import co.belvirex.app.utils.extensions.inflate
import co.belvirex.app.utils.extensions.setImageScale
import co.belvirex.app.utils.extensions.setUrlWithOwner
import co.belvirex.app.utils.extensions.setVisible
import co.belvirex.app.utils.extensions.shopify.filteredTitle
import com.bumptech.glide.RequestManager
import com.shopify.buy3.Storefront
import kotlinx.android.synthetic.main.item_dashboard_collections_carousel_item.view.*

class DashboardCollectionsCarouselItemViewHolder(
    private val glideManager: RequestManager,
    parent: ViewGroup
) : RecyclerView.ViewHolder(parent.inflate(R.layout.item_dashboard_collections_carousel_item)) {

    // imageFill defaults to null and goes to setImageScale as is. Callers in the carousel adapter
    // pass true.
    fun setupView(collection: Storefront.Collection, imageFill: Boolean? = null, showOverlay: Boolean) {
        with(itemView) {
            itemImage.setImageScale(imageFill)

            // The URL is null when the collection has no image, and it is passed to
            // setUrlWithOwner unchanged.
            itemImage.setUrlWithOwner(glideManager, collection.image?.originalSrc)
            collectionTitle.text = collection.filteredTitle

            // Overlay, title and action button are shown or hidden together
            hideableGroup.referencedIds = intArrayOf(
                R.id.viewOverlay,
                co.belvirex.app.main.R.id.collectionTitle,
                R.id.btnCollectionAction
            )
            // The group's ids are set again on every bind, before its visibility is set. This
            // keeps the overlay, title and button matching showOverlay on a recycled card too.
            hideableGroup.setVisible(showOverlay)
        }
    }
}
