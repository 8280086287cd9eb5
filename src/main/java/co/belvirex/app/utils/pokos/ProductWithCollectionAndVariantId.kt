/*
 * A product with its chosen variant and, when known, its collection id.
 */
package co.belvirex.app.utils.pokos

import com.shopify.buy3.Storefront

data class ProductWithCollectionAndVariantId(val product: Storefront.Product, val variantId: String, val collectionId: String?)
