/*
 * Guards wish list calls with two sets of variant ids in flight, one for adds and one for removes.
 * An id enters its set before the call is enqueued and leaves it when the call succeeds or fails.
 * An add and a remove of the same variant can therefore run at once.
 */
package co.belvirex.app.utils.helpers.wishlistnetworkrequesthelper

import co.belvirex.app.models.WishList
import co.belvirex.app.models.WishListResponse
import co.belvirex.app.utils.exceptions.WishlistUpdateAlreadyRequestedException
import co.belvirex.app.utils.helpers.runService
import retrofit2.Call

/**
 * Runs wish list add / remove calls, at most one per variant and direction at a time: a repeat
 * while one is in flight fails with [WishlistUpdateAlreadyRequestedException].
 */
class WishlistNetworkRequestHelper : WishlistNetworkRequestHelperInterface {

    private val pendingAdds = mutableSetOf<String>()
    private val pendingRemoves = mutableSetOf<String>()

    override fun addVariantToWishlist(variantId: String, serviceCall: Call<WishListResponse>, listener: (WishList?) -> Unit, onError: (Throwable) -> Unit) {
        // Set.add returns false when the id is already pending, so the duplicate fails at once and
        // the running call is untouched.
        if (!pendingAdds.add(variantId)) return onError(WishlistUpdateAlreadyRequestedException())
        // Through runService, an HTTP error or an empty body also reaches the error lambda and
        // frees the id; a cancelled call reports nothing, so its id stays pending.
        serviceCall.runService({ response ->
            pendingAdds.remove(variantId)
            // wishList may be null here and is passed on as it is, unlike in removal.
            listener(response.wishList)
        }, { throwable ->
            pendingAdds.remove(variantId)
            onError(throwable)
        })
    }

    override fun removeVariantIdFromWishlist(variantId: String, serviceCall: Call<WishListResponse>, listener: ((WishList) -> Unit)?, onError: ((Throwable) -> Unit)?) {
        if (!pendingRemoves.add(variantId)) {
            onError?.invoke(WishlistUpdateAlreadyRequestedException())
            return
        }
        // This resolves to the optional-failure runService, since onError may be null; with null,
        // errors are dropped.
        serviceCall.runService({ response ->
            pendingRemoves.remove(variantId)
            val wishList = response.wishList
            // A successful response without a wish list is reported as an error.
            if (wishList != null) listener?.invoke(wishList) else onError?.invoke(Exception("Error removing variant from wishlist"))
        }, { throwable ->
            pendingRemoves.remove(variantId)
            onError?.invoke(throwable)
        })
    }
}
