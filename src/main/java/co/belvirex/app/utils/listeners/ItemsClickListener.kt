/*
 * Every method has an empty default body, so implementers override only what they need and any
 * other tap is ignored. The default arguments help Kotlin callers only.
 */
package co.belvirex.app.utils.listeners

import android.view.View
import co.belvirex.app.models.settings.SettingsBlock
import com.shopify.buy3.Storefront

/**
 * Taps on products, collections and dashboard blocks; a screen overrides the ones it handles.
 */
interface ItemsClickListener {
    fun onProductClicked(product: Storefront.Product, collectionId: String? = null, isFromPlusSizeCollection: Boolean = false) {}

    fun onQuickAddClicked(product: Storefront.Product, collection: Storefront.Collection? = null) {}

    fun onProductVariantClicked(product: Storefront.Product, variantId: String?) {}

    fun onCollectionClicked(collection: Storefront.Collection) {}

    fun onBlockWithProductClicked(block: SettingsBlock) {}

    fun onWebPageClick(url: String) {}

    fun onSearchClicked(view: View, hint: String?) {}
}
