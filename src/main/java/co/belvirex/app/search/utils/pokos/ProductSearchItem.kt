/*
 * Pairs a Storefront product with a styled Spanned version of its title.
 */
package co.belvirex.app.search.utils.pokos

import android.text.Spanned

import com.shopify.buy3.Storefront

data class ProductSearchItem(
    val product: Storefront.Product,
    val titleWithSearchTermHighlighted: Spanned
)
