package co.belvirex.app.utils.helpers.wishlistnetworkrequesthelper

import co.belvirex.app.models.WishList
import co.belvirex.app.models.WishListResponse

import retrofit2.Call

/**
 * Runs wish list add / remove calls, one at a time per variant.
 */
interface WishlistNetworkRequestHelperInterface {

    fun addVariantToWishlist(
        variantId: String,
        serviceCall: Call<WishListResponse>,
        listener: (WishList?) -> Unit,
        onError: (Throwable) -> Unit
    )

    fun removeVariantIdFromWishlist(
        variantId: String,
        serviceCall: Call<WishListResponse>,
        listener: ((WishList) -> Unit)?,
        onError: ((Throwable) -> Unit)?
    )
}
