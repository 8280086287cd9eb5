/*
 * Pairs an optional Storefront collection with an optional navigation item; title prefers the
 * navigation item's title, then the collection's filteredTitle, else null.
 */
package co.belvirex.app.collectionlist

import co.belvirex.app.models.settings.NavigationItem
import co.belvirex.app.utils.extensions.shopify.filteredTitle

import com.shopify.buy3.Storefront

data class CollectionItem(
    val collection: Storefront.Collection?,
    val navigationItem: NavigationItem?
) {
    val title: String?
        get() = navigationItem?.title ?: collection?.filteredTitle
}
