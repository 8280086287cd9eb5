/*
 * Contract for the wish list: a cache of variant raw ids, paged product reads, a membership check,
 * add and remove operations, and a refresh and clear of the cache. Every operation reports through
 * callbacks rather than return values.
 */
package co.belvirex.app.utils.repositories.wishlist

import co.belvirex.app.models.WishList
import co.belvirex.app.utils.pokos.ProductWithVariantId

import com.shopify.buy3.Storefront

/**
 * The user's wish list, from the wish list service or the device, with its products.
 */
interface WishListRepositoryInterface {

    /**
     * Raw ids of the variants in the wish list as last fetched or changed here.
     */
    var cachedWishlistVariantsRawIds: MutableList<String>

    fun isWishListEnabled(): Boolean

    /**
     * Paged: success gets one page and whether it is the last. Items here are wrapped with a
     * variant id, whereas getWishlistProducts gives plain products.
     */
    fun getWishListItems(
        page: Int,
        success: (list: List<ProductWithVariantId>, isLastPage: Boolean) -> Unit,
        onError: (Throwable) -> Unit
    )

    fun getWishlistProducts(
        page: Int,
        success: (list: List<Storefront.Product>, isLastPage: Boolean) -> Unit,
        onError: (Throwable) -> Unit
    )

    fun getWishListVariantsIds(success: (variantIds: List<String>) -> Unit, onError: (Throwable) -> Unit)

    fun checkInList(productId: String, listener: (isInList: Boolean) -> Unit)

    /**
     * customerId may be null and listener is optional; a listener that is given can receive a null
     * WishList.
     */
    fun addItemToWishList(
        customerId: String?,
        variantRawId: String,
        product: Storefront.Product,
        listener: ((WishList?) -> Unit)?,
        onError: (Throwable) -> Unit
    )

    fun removeVariantFromWishList(
        customerId: String?,
        variant: Storefront.ProductVariant,
        listener: ((WishList?) -> Unit)?,
        onError: (Throwable) -> Unit
    )

    /**
     * Removes by product rather than by variant; both callbacks are optional here.
     */
    fun removeProductFromWishList(
        product: Storefront.Product,
        listener: ((WishList?) -> Unit)?,
        onError: ((Throwable) -> Unit)?
    )

    fun refreshCachedWishlistVariantsIds(success: () -> Unit, onError: ((Throwable) -> Unit))

    fun clearData()
}
