/*
 * Binds one product card in a single-collection carousel. The base holder sets up the product
 * view, and then this override replaces the name with one built by getProductNameWithVendor using
 * the constructor's isVendorEnabled flag.
 */
package co.belvirex.app.main.dashboard.viewholders.singleCollectionCarousel

import android.view.ViewGroup

import co.belvirex.app.utils.adapters.BaseProductCarouselItemViewHolder
import co.belvirex.app.utils.extensions.shopify.getProductNameWithVendor

import com.bumptech.glide.RequestManager
import com.shopify.buy3.Storefront

class DashboardSingleCollectionCarouselItemViewHolder(
    glideManager: RequestManager,
    parent: ViewGroup,
    private val isVendorEnabled: Boolean,
    imageFill: Boolean,
    filterPlusSizeImages: Boolean
) : BaseProductCarouselItemViewHolder(glideManager, parent, imageFill, filterPlusSizeImages) {

    override fun setupProductView(product: Storefront.Product) {
        // Runs first, so the name set below is the last value written to itemName.
        super.setupProductView(product)
        itemName.text = product.getProductNameWithVendor(isVendorEnabled)
    }
}
