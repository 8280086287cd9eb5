/*
 * Keeps the wishlist in local preferences, capped at 250 items, and turns it on through an
 * integration setting. Each change reads the stored list through getWishlist, which trims and
 * saves a list that is too long. It copies that list into a mutable list, edits the copy, and
 * writes it back through updateWishlist. updateWishlist then passes the saved list to the caller's
 * listener. The preferences copy is the only state, and the object caches nothing.
 */
package co.belvirex.app.utils.dataSources.wishlist

import co.belvirex.app.R
import co.belvirex.app.models.WishItem
import co.belvirex.app.models.WishList
import co.belvirex.app.models.settings.integrations.Integration
import co.belvirex.app.utils.enums.IntegrationsValues
import co.belvirex.app.utils.extensions.addAsFirst
import co.belvirex.app.utils.extensions.orZero
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.helpers.RawIdHelper
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepositoryInterface

import com.shopify.buy3.Storefront

object LocalWishlistDataSource : WishlistInterface {

    // Largest number of items kept in the local wishlist
    private const val MAX_WISHLIST_SIZE = 250

    private val resourceRepository: ResourceRepositoryInterface = ResourceRepository

    /**
     * Worked out again on every read, so isEnabled follows the current integration settings.
     */
    private val localWishListIntegration: Integration? get() = getIntegration()
    override fun isEnabled(): Boolean = localWishListIntegration?.enabled ?: false

    /**
     * Any exception from reading or trimming is replaced by a generic Throwable, so onError never
     * gets the original cause.
     */
    override fun fetchWishlist(success: (WishList) -> Unit, onError: (Throwable) -> Unit) {
        try {
            success(getWishlist())
        } catch (e: Exception) {
            onError(
                Throwable("Error fetching local wishlist")
            )
        }
    }

    override fun addItemToWishlist(
        customerId: String?,
        variantRawId: String,
        product: Storefront.Product,
        wishList: WishList?,
        listener: ((WishList) -> Unit)?,
        onError: ((Throwable) -> Unit)?
    ) {
        val items = getItems()
        val productHandle = product.handle
        val productRawId = RawIdHelper.rawId(product)

        val item = WishItem(productHandle, productRawId, variantRawId)

        // With 250 stored items, the add is refused with a message that includes the cap. Nothing
        // is saved and the listener is not called. With 249 items, the new item is added, giving
        // 250.
        if(items.size.orZero() >= MAX_WISHLIST_SIZE) {
            onError?.invoke(
                UserException(
                    resourceRepository.getString(
                        R.string.reach_max_favorites_error_message,
                        MAX_WISHLIST_SIZE
                    )
                )
            )

            return
        }

        // There is no duplicate check, so adding a variant that is already saved stores a second
        // entry.
        items.addAsFirst(item)

        updateWishlist(items, listener)
    }

    override fun removeVariantFromWishList(
        customerId: String?,
        variantRawId: String,
        listener: ((WishList) -> Unit)?,
        onError: ((Throwable) -> Unit)?
    ) {
        val items = getItems()

        // Removes every entry for this variant. If nothing matches, the unchanged list is still
        // saved and the listener still runs.
        items.removeAll { it.variantId == variantRawId }

        updateWishlist(items, listener)
    }

    override fun removeVariantsFromWishList(
        customerId: String?,
        variantsRawIds: List<String>,
        listener: ((WishList) -> Unit)?,
        onError: ((Throwable) -> Unit)?
    ) {
        // Each id runs its own read-and-save cycle, so the listener runs once per id. It never
        // runs for an empty list.
        variantsRawIds.forEach { variantId ->
            removeVariantFromWishList(
                customerId,
                variantId,
                listener,
                onError
            )
        }
    }

    /**
     * Tries LOCAL_WISHLIST_V2 first and falls back to LOCAL_WISHLIST.
     */
    private fun getIntegration(): Integration? {
        return IntegrationsValues.getIntegrationIfEnabled(IntegrationsValues.LOCAL_WISHLIST_V2)
            ?: IntegrationsValues.getIntegrationIfEnabled(IntegrationsValues.LOCAL_WISHLIST)
    }

    private fun getWishlist(): WishList {
        return PreferencesHelper.localWishlist.let { wishlist ->
            val shouldAdjustWishlist = wishlist.items.size > MAX_WISHLIST_SIZE

            // Only a list over the cap is trimmed. For example, 260 stored items keep the first
            // 250 in stored order.
            if (shouldAdjustWishlist) {
                adjustWishlistToMaxSizeAllowed(wishlist)
            } else {
                wishlist
            }
        }
    }

    private fun adjustWishlistToMaxSizeAllowed(wishlist: WishList): WishList {
        val items = wishlist.items.take(MAX_WISHLIST_SIZE)

        updateWishlist(items)

        // Reads preferences again so the caller gets the list just saved.
        return PreferencesHelper.localWishlist
    }

    private fun getItems(): MutableList<WishItem> {
        return getWishlist().items.toMutableList()
    }

    private fun updateWishlist(
        items: List<WishItem>,
        listener: ((WishList) -> Unit)? = null
    ) {
        // Changes the object read from preferences and assigns it back through the setter, then
        // hands that same object to the listener.
        PreferencesHelper.localWishlist.apply {
            this.items = items
            PreferencesHelper.localWishlist = this

            listener?.invoke(this)
        }
    }
}
