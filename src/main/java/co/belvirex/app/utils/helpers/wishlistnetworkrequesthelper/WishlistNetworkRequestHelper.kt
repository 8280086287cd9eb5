package co.belvirex.app.utils.helpers.wishlistnetworkrequesthelper

import co.belvirex.app.models.WishList
import co.belvirex.app.models.WishListResponse
import co.belvirex.app.utils.exceptions.WishlistUpdateAlreadyRequestedException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * A second add or remove of a variant while one is still running is refused with
 * [WishlistUpdateAlreadyRequestedException], so taps in a row send one request.
 */
class WishlistNetworkRequestHelper : WishlistNetworkRequestHelperInterface {

    private val variantsInFlight = mutableSetOf<String>()

    override fun addVariantToWishlist(
        variantId: String,
        serviceCall: Call<WishListResponse>,
        listener: (WishList?) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        run(variantId, serviceCall, { listener(it) }, onError)
    }

    override fun removeVariantIdFromWishlist(
        variantId: String,
        serviceCall: Call<WishListResponse>,
        listener: ((WishList) -> Unit)?,
        onError: ((Throwable) -> Unit)?
    ) {
        run(variantId, serviceCall, { wishList ->
            if (wishList != null) listener?.invoke(wishList) else onError?.invoke(Exception("Failed to remove variant from wishlist"))
        }, { onError?.invoke(it) })
    }

    private fun run(
        variantId: String,
        serviceCall: Call<WishListResponse>,
        listener: (WishList?) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        synchronized(variantsInFlight) {
            if (!variantsInFlight.add(variantId)) {
                onError(WishlistUpdateAlreadyRequestedException())
                return
            }
        }
        serviceCall.enqueue(object : Callback<WishListResponse> {
            override fun onResponse(call: Call<WishListResponse>, response: Response<WishListResponse>) {
                synchronized(variantsInFlight) { variantsInFlight.remove(variantId) }
                if (response.isSuccessful) {
                    listener(response.body()?.wishList)
                } else {
                    onError(Exception("Wishlist request failed (${response.code()})"))
                }
            }

            override fun onFailure(call: Call<WishListResponse>, t: Throwable) {
                synchronized(variantsInFlight) { variantsInFlight.remove(variantId) }
                onError(t)
            }
        })
    }
}
