/*
 * Derives display, paging, analytics and search values from a Storefront collection, treating
 * missing fields as empty, null or false.
 */
package co.belvirex.app.utils.extensions.shopify

import co.belvirex.app.analytics.models.CollectionAnalyticsModel
import co.belvirex.app.utils.extensions.orFalse
import co.belvirex.app.utils.helpers.RawIdHelper

import com.shopify.buy3.Storefront

/**
 * A null receiver or missing products yields an empty list.
 */
val Storefront.Collection?.productsItems: List<Storefront.Product>
    get() = this?.products?.edges?.map { it.node } ?: listOf()

val Storefront.Collection.lastCursor: String?
    get() = products?.edges?.lastOrNull()?.cursor

/**
 * For a title like "Summer_Dresses" this yields "Dresses", since only the text after the last
 * underscore is kept.
 */
val Storefront.Collection.filteredTitle: String?
    get() = if (title?.contains("_") == true) {
        title?.split("_")?.last()
    } else {
        title
    }

fun Storefront.Collection.toCollectionAnalyticsModel() = CollectionAnalyticsModel(
    id = RawIdHelper.rawId(this),
    title = title
)

fun Storefront.Collection.isPlusSize() = title?.contains(("plus"), ignoreCase = true).orFalse()

fun Storefront.Collection.getAlgoliaFacetFilter(): String = "collection_ids:${RawIdHelper.rawId(this)}"
