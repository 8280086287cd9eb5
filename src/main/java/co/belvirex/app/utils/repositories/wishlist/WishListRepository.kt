/*
 * Keeps an in-memory copy of the shopper's wishlist and serves it in pages of Storefront products,
 * sending every change to whichever wishlist data source is enabled. The wishlist is fetched once
 * through getWishList and memoized in wishList until clearData resets it. Each add or remove
 * replaces that copy with the WishList its data source returns. A separate list of variant raw ids
 * is updated before the remote call and rolled back if the call fails. Page numbers are
 * zero-based: page n covers wishlist positions n*8 up to n*8+7.
 */
package co.belvirex.app.utils.repositories.wishlist

import co.belvirex.app.models.WishList
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.dataSources.wishlist.LocalWishlistDataSource
import co.belvirex.app.utils.dataSources.wishlist.SimplisticDataSource
import co.belvirex.app.utils.dataSources.wishlist.WishlistInterface
import co.belvirex.app.utils.exceptions.NoVariantsToRemoveFromWishlistException
import co.belvirex.app.utils.extensions.getAsFullProductId
import co.belvirex.app.utils.extensions.orZero
import co.belvirex.app.utils.extensions.shopify.variantsRawIds
import co.belvirex.app.utils.helpers.RawIdHelper
import co.belvirex.app.utils.pokos.ProductWithVariantId
import co.belvirex.app.utils.repositories.user.UserRepository
import com.shopify.buy3.Storefront
import kotlin.math.ceil

object WishListRepository :
    WishListRepositoryInterface {

    /**
     * Number of wishlist entries per page; it is used both when counting pages and when slicing
     * entries for a page.
     */
    private const val pageSize = 8

    /**
     * Memoized wishlist; null means it has not been fetched yet or was cleared, so the next
     * getWishList call fetches it again.
     */
    private var wishList: WishList? = null
    /** Read from the loaded store's integrations on each use, so a switch of store is picked up. */
    private val isSimplisticEnabled get() = SimplisticDataSource.isEnabled()
    private val isLocalWishListEnabled get() = LocalWishlistDataSource.isEnabled()
    /**
     * Variant raw ids that callers can check at once; they are changed before remote add and
     * remove calls complete.
     */
    override var cachedWishlistVariantsRawIds: MutableList<String> = mutableListOf()

    /**
     * A product is listed once even when several of its variants are in the wishlist, so product
     * pages can hold fewer entries than variant pages.
     */
    private fun getWishlistProductsIds() = wishList?.items?.map { it.productId }?.distinct() ?: listOf()

    /**
     * Rounds up, e.g. 17 items / 8 = 2.125, giving 3 pages; a null or empty wishlist gives 0.
     */
    internal fun getTotalOfVariantsPages() = ceil((wishList?.items?.size.orZero() / pageSize.toFloat())).toInt()

    internal fun getTotalOfProductsPages() = ceil((getWishlistProductsIds().size / pageSize.toFloat())).toInt()

    /**
     * If both sources are enabled, the Simplistic one wins; if neither is, null is returned and
     * the callers below do nothing or report an error.
     */
    internal fun getDataSource(): WishlistInterface? {
        return when {
            isSimplisticEnabled -> SimplisticDataSource
            isLocalWishListEnabled -> LocalWishlistDataSource
            else -> null
        }
    }

    override fun isWishListEnabled(): Boolean = isSimplisticEnabled || isLocalWishListEnabled

    override fun getWishListItems(
        page: Int,
        success: (list: List<ProductWithVariantId>, isLastPage: Boolean) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        // A page number above the page count returns an empty list marked as the last page,
        // without calling Shopify.
        getWishList(success = { wishList ->
            val isLastPage = page > getTotalOfVariantsPages()
            if (isLastPage) {
                success(listOf(), isLastPage)
            } else {
                fetchProductWithVariantIdsFromWishlist(wishList, page, success, onError)
            }
        }, onError = onError)
    }

    override fun getWishlistProducts(
        page: Int,
        success: (list: List<Storefront.Product>, isLastPage: Boolean) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        getWishList(success = { wishList ->
            val isLastPage = page > getTotalOfProductsPages()
            if (isLastPage) {
                success(listOf(), isLastPage)
            } else {
                fetchProductsFromWishlist(page, success, onError)
            }
        }, onError = onError)
    }

    override fun getWishListVariantsIds(success: (variantIds: List<String>) -> Unit, onError: (Throwable) -> Unit) {
        getWishList(success = {
            success(it.items.map { wishListItem -> wishListItem.variantId })
        }, onError = onError)
    }

    /**
     * No onError is passed, so if the fetch fails the listener is never called.
     */
    override fun checkInList(productId: String, listener: (isInList: Boolean) -> Unit) {
        getWishList(success = { wishList ->
            listener(wishList.items.any { wishListItem -> wishListItem.productId == productId })
        })
    }

    override fun addItemToWishList(
        customerId: String?,
        variantRawId: String,
        product: Storefront.Product,
        listener: ((WishList?) -> Unit)?,
        onError: (Throwable) -> Unit
    ) {
        // The id is added before the remote call so the UI shows it at once; both failure paths
        // below remove it again.
        cachedWishlistVariantsRawIds.add(variantRawId)
        getDataSource()?.addItemToWishlist(
            customerId = customerId,
            variantRawId = variantRawId,
            wishList = wishList,
            listener = { wishList ->
                this.wishList = wishList
                listener?.invoke(wishList)
            },
            onError = {
                // Revert cached update if previous DataSource call failed
                cachedWishlistVariantsRawIds.remove(variantRawId)
                onError(it)
            },
            product = product
        ) ?: run {
            // Revert cached update if no DataSource is available
            cachedWishlistVariantsRawIds.remove(variantRawId)
            // This path is reached only when neither wishlist source is enabled.
            onError(Exception("Failed to add item to wishlist"))
        }
    }

    override fun removeVariantFromWishList(
        customerId: String?,
        variant: Storefront.ProductVariant,
        listener: ((WishList?) -> Unit)?,
        onError: (Throwable) -> Unit
    ) {
        // When no data source is enabled, neither listener nor onError runs, and the cached
        // variant ids are left as they are.
        getDataSource()?.removeVariantFromWishList(customerId, RawIdHelper.rawId(variant), listener = { wishList ->
            this.wishList = wishList
            listener?.invoke(wishList)
        }, onError = {
            onError(it)
        })
    }

    override fun removeProductFromWishList(
        product: Storefront.Product,
        listener: ((WishList?) -> Unit)?,
        onError: ((Throwable) -> Unit)?
    ) {
        // Only variants of the product that are also in the cached id list are sent for removal.
        // If none are cached, the error below is raised without any remote call.
        val cachedVariantsIdsInListToRemove = product.variantsRawIds(RawIdHelper).filter { cachedWishlistVariantsRawIds.contains(it) }
        if (cachedVariantsIdsInListToRemove.isEmpty()) {
            onError?.invoke(NoVariantsToRemoveFromWishlistException())
            return
        }

        // Updated local cached rawVariantIds
        cachedWishlistVariantsRawIds.removeAll(cachedVariantsIdsInListToRemove)

        // The user id is looked up first; if that lookup or the removal fails, the ids taken out
        // above are added back to the cache.
        UserRepository.getUserId(action = { userId ->
            getDataSource()?.removeVariantsFromWishList(userId, cachedVariantsIdsInListToRemove, listener = { wishList ->
                this.wishList = wishList
                listener?.invoke(wishList)
            }, onError = {
                // Revert cached update if previous DataSource call failed
                cachedWishlistVariantsRawIds.addAll(cachedVariantsIdsInListToRemove)
                onError?.invoke(it)
            })
        }, failure = {
            // Revert cached update
            cachedWishlistVariantsRawIds.addAll(cachedVariantsIdsInListToRemove)
            onError?.invoke(it)
        })
    }

    override fun refreshCachedWishlistVariantsIds(success: () -> Unit, onError: ((Throwable) -> Unit)) {
        // The cache is replaced wholesale, not merged. If a wishlist is already memoized, that
        // copy is used with no new fetch.
        getWishList(success = { wishList ->
            cachedWishlistVariantsRawIds = wishList.items.map { wishlistItem -> wishlistItem.variantId }.toMutableList()
            success()
        }, onError = onError)
    }

    /**
     * Only the memoized wishlist is reset; cachedWishlistVariantsRawIds keeps its contents until
     * refreshCachedWishlistVariantsIds runs.
     */
    override fun clearData() {
        wishList = null
    }

    private fun getWishList(
        success: (wishList: WishList) -> Unit,
        onError: ((Throwable) -> Unit)? = null,
    ) {
        // Returns the memoized copy at once when present. Otherwise it fetches and stores the
        // result; with no data source enabled, neither callback is ever called.
        wishList?.let { wishList ->
            success(wishList)
            return
        }

        // Get wishList from DataSource if not previously fetched
        getDataSource()?.fetchWishlist(
            success = {
                wishList = it
                success(it)
            },
            onError = {
                onError?.invoke(it)
            }
        )
    }

    // Get products for the variants present on current wishList page
    internal fun fetchProductWithVariantIdsFromWishlist(
        wishList: WishList,
        page: Int,
        success: (list: List<ProductWithVariantId>, isLastPage: Boolean) -> Unit,
        onError: ((Throwable) -> Unit)
    ) {
        val pageVariantsIds = getPageVariantsIds(wishList, page)
        // Shopify is queried only for this page's product ids, but every wishlist item is then
        // matched against the results. Items whose product was not returned are dropped, and the
        // output follows wishlist order.
        ShopifyProductsDataSource.findProductsById(pageVariantsIds, success = { products ->
            val list: MutableList<ProductWithVariantId> = mutableListOf()
            wishList.items.forEach { wishListItem ->
                val product = products.firstOrNull { it.id.toString() == wishListItem.fullProductId }
                product?.let {
                    list.add(ProductWithVariantId(product, wishListItem.variantId))
                }
            }
            val isLastPage = page == getTotalOfVariantsPages()
            success(list, isLastPage)
        }, failure = onError)
    }

    // Get products from current wishList page
    internal fun fetchProductsFromWishlist(
        page: Int,
        success: (list: List<Storefront.Product>, isLastPage: Boolean) -> Unit,
        onError: ((Throwable) -> Unit)
    ) {
        val pageProductsIds = getPageProductsIds(page)
        ShopifyProductsDataSource.findProductsById(pageProductsIds, success = { products ->
            val isLastPage = page == getTotalOfProductsPages()
            success(products, isLastPage)
        }, failure = onError)
    }

    private fun getPageVariantsIds(wishList: WishList, page: Int): List<String> {
        val lastIndex = wishList.items.size - 1
        // Worked example with 17 items (lastIndex 16): page 1 gives range 8..16, which is not
        // clipped, so subList(8,16) returns 8 items; page 2 gives 16..24, clipped to 16..17, so
        // subList(16,17) returns 1 item.
        val pageStartIndex = page * pageSize
        if (pageStartIndex > lastIndex) return listOf()

        // The range's last value is used as subList's exclusive end, so an unclipped range yields
        // exactly pageSize entries.
        val indexRange = pageStartIndex..pageStartIndex + pageSize
        val safeIndexRange = if (indexRange.last > lastIndex) {
            // lastIndex + 1 is the list size, which clips the exclusive end to the end of the
            // list.
            indexRange.first..lastIndex + 1
        } else {
            indexRange
        }

        return wishList.items.subList(safeIndexRange.first, safeIndexRange.last).map { it.fullProductId }
    }

    private fun getPageProductsIds(page: Int): List<String> {
        // Uses the same slicing as getPageVariantsIds, but over the distinct product ids; each id
        // is converted to its full form before the Shopify query.
        val lastIndex = getWishlistProductsIds().size - 1
        val pageStartIndex = page * pageSize
        if (pageStartIndex > lastIndex) return listOf()

        val indexRange = pageStartIndex..pageStartIndex + pageSize
        val safeIndexRange = if (indexRange.last > lastIndex) {
            indexRange.first..lastIndex + 1
        } else {
            indexRange
        }

        return getWishlistProductsIds().subList(safeIndexRange.first, safeIndexRange.last).map { it.getAsFullProductId() }
    }
}
