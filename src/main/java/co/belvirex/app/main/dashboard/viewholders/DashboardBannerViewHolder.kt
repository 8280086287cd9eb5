/*
 * Binds a banner block to a single image view, loading the block's image through the shared Glide
 * RequestManager and routing taps on the item to the click listener together with the block.
 */
package co.belvirex.app.main.dashboard.viewholders

import android.view.ViewGroup

import co.belvirex.app.main.R
import co.belvirex.app.main.utils.extensions.setupClick
import co.belvirex.app.models.settings.SettingsBlock
import co.belvirex.app.utils.extensions.setImageScale
import co.belvirex.app.utils.extensions.setMultiplier
import co.belvirex.app.utils.extensions.setUrlWithOwner
import co.belvirex.app.utils.listeners.ItemsClickListener

import com.bumptech.glide.RequestManager

import kotlinx.android.synthetic.main.item_dashboard_banner.view.*

class DashboardBannerViewHolder(
    private val glideManager: RequestManager,
    val itemsClickListener: ItemsClickListener,
    parent: ViewGroup
): BlockViewHolder(parent,
    R.layout.item_dashboard_banner
) {

    override fun onBlockChange(block: SettingsBlock) {
        // A missing multiplier falls back to 1f, and sizing and scale are set before the image
        // request starts.
        itemView.image.setMultiplier(block.multiplier ?: 1f)
        itemView.image.setImageScale(block.imageFill)
        itemView.image.setUrlWithOwner(glideManager, block.imageSrc)

        setupClick(itemsClickListener, block)
    }
}
