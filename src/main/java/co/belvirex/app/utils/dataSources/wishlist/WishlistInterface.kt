/*
 * Contract for a wish list: fetch it, add one variant with its product, or remove one or several
 * variants. Each operation reports the updated WishList or an error through callbacks.
 */
package co.belvirex.app.utils.dataSources.wishlist

import co.belvirex.app.models.WishList

import com.shopify.buy3.Storefront

/**
 * A wish list store (on the device or on a wish list service); variant ids are raw Shopify ids.
 */
interface WishlistInterface {

    fun isEnabled(): Boolean

    fun fetchWishlist(success: (WishList) -> Unit, onError: (Throwable) -> Unit)

    /**
     * customerId and wishList may be null, and both callbacks are optional, so a caller may pass
     * null for either and get no report.
     */
    fun addItemToWishlist(
        customerId: String?,
        variantRawId: String,
        product: Storefront.Product,
        wishList: WishList?,
        listener: ((WishList) -> Unit)?,
        onError: ((Throwable) -> Unit)?
    )

    fun removeVariantFromWishList(
        customerId: String?,
        variantRawId: String,
        listener: ((WishList) -> Unit)?,
        onError: ((Throwable) -> Unit)?
    )

    fun removeVariantsFromWishList(
        customerId: String?,
        variantsRawIds: List<String>,
        listener: ((WishList) -> Unit)?,
        onError: ((Throwable) -> Unit)?
    )
}
