/*
 * Declares the persisted values and the logout operation that PreferencesHelper implements, so
 * callers can depend on this contract rather than on the object.
 */
package co.belvirex.app.utils.helpers

import co.belvirex.app.analytics.enums.AppLauncherSourceType
import co.belvirex.app.models.RecentlyViewedItem
import co.belvirex.app.models.WishList
import co.belvirex.app.models.app.StoreLocator
import co.belvirex.app.models.cart.CartItemRep
import co.belvirex.app.models.checkout.LocalCheckout
import co.belvirex.app.models.user.UserToken

interface PreferencesHelperInterface {

    var logoutEvent: SingleLiveEvent<Unit>

    var userToken: UserToken?

    var belvirexAuthToken: String?

    var userEmail: String?

    var cartItems: List<CartItemRep>?

    var localWishlist: WishList

    var recentlyViewedItems: List<RecentlyViewedItem>

    /**
     * Nullable in type, but PreferencesHelper returns -1 instead of null when unset.
     */
    var syncNumber: Int?

    var uuid: String?

    var appId: String?

    var favoriteStore: StoreLocator?

    var registrationToken: String?

    var isFirstLaunch: Boolean

    var hasSetSailthruDeviceToken: Boolean

    var ctkHash: String?

    var isSailthruEnabled: Boolean

    var appLauncherSourceType: AppLauncherSourceType?

    var localCheckout: LocalCheckout?

    var userAccountCreationTime: Long?

    var appliedRewardId: Long?

    var unclaimedRewardsJsons: Map<String, List<String>>

    /**
     * In PreferencesHelper, wipes stored data except a few kept values, then clears repositories
     * and analytics user data.
     */
    fun logout()
}
