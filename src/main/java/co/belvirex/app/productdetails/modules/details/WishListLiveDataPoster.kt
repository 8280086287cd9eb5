package co.belvirex.app.productdetails.modules.details

import androidx.lifecycle.MutableLiveData
import co.belvirex.app.models.WishList

/**
 * Just post the wishlist to the wishlist live data
 *
 */
internal class WishListLiveDataPoster(
    private val liveData: MutableLiveData<WishList?>
) : (WishList?) -> Unit {

    /**
     * Uses postValue, so it may be called from a background thread; a null clears the wishlist.
     */
    override fun invoke(wishList: WishList?) {
        liveData.postValue(wishList)
    }
}
