/*
 * Stores the app's session, cart, wishlist, checkout and settings values in the default
 * SharedPreferences. Each typed property goes through a small set of private get and save helpers.
 * Objects are kept as JSON strings made by one shared Gson instance, and ints, longs and booleans
 * fall back to sentinel defaults instead of null. Every key is first prefixed by buildKey.
 * initPreference must run before any property is used, and logout wipes the file, writes back a
 * few values, then resets repositories, listeners and analytics.
 */
package co.belvirex.app.utils.helpers

import android.content.Context
import android.content.SharedPreferences

import androidx.preference.PreferenceManager

import co.belvirex.app.analytics.enums.AppLauncherSourceType
import co.belvirex.app.models.RecentlyViewedItem
import co.belvirex.app.models.WishList
import co.belvirex.app.models.app.StoreLocator
import co.belvirex.app.models.cart.CartItemRep
import co.belvirex.app.models.checkout.LocalCheckout
import co.belvirex.app.models.user.UserToken
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.dataSources.parse.ConfigDataSource
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.app.utils.repositories.tapcartuser.BelvirexUserRepository
import co.belvirex.app.utils.repositories.user.UserRepository

import com.google.gson.Gson

object PreferencesHelper : PreferencesHelperInterface {

    /**
     * Returned by getInt for an absent key and written when null is saved, so syncNumber reads -1
     * rather than null; DEFAULT_LONG plays the same role for the Long properties.
     */
    const val DEFAULT_INT = -1

    const val DEFAULT_LONG = -1L

    private const val DEFAULT_BOOLEAN = false

    /**
     * Set by initPreference; any get or save before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var sharedPreferences: SharedPreferences

    private val gson = Gson()

    // SharedPreferences keys

    private const val USER_EMAIL = "USER_EMAIL"
    /**
     * The stored key text differs from the constant's name; changing it would leave carts saved
     * under the old key unread.
     */
    private const val CART_ITEMS = "productsRep"
    private const val LOCAL_WISHLIST = "LOCAL_WISHLIST"
    private const val RECENTLY_VIEWED_ITEMS = "RECENTLY_VIEWED_ITEMS"
    private const val SYNC_NUMBER = "SYNC_NUMBER"
    private const val TOKEN = "TOKEN"
    private const val UUID = "UUID"
    private const val APP_ID = "APP_ID"
    private const val STORE_LOCATOR = "STORE_LOCATOR"
    private const val REGISTRATION_TOKEN = "REGISTRATION_TOKEN"
    private const val IS_FIRST_LAUNCH = "IS_FIRST_LAUNCH"
    private const val HAS_SET_SAILTHRU_DEVICE_TOKEN = "HAS_SET_SAILTHRU_DEVICE_TOKEN"
    private const val CTK_HASH = "CTK_HASH"
    private const val IS_SAILTHRU_ENABLED = "IS_SAILTHRU_ENABLED"
    private const val APP_LAUNCHER_SOURCE = "APP_LAUNCHER_SOURCE"
    private const val LOCAL_CHECKOUT = "LOCAL_CHECKOUT"
    private const val USER_ACCOUNT_CREATION_TIME = "USER_ACCOUNT_CREATION_TIME"
    private const val APPLIED_REWARD_ID = "APPLIED_REWARD_ID"
    private const val UNCLAIMED_REWARDS = "UNCLAIMED_REWARDS"
    private const val BELVIREX_AUTH_TOKEN = "BELVIREX_AUTH_TOKEN"
    private const val SAILTHRU_KEY = "SAILTHRU_KEY"

    override var logoutEvent: SingleLiveEvent<Unit> = SingleLiveEvent()

    /**
     * A missing key reads as an empty string, which Gson parses to null; saving null writes the
     * JSON text null, which also reads back as null.
     */
    override var userToken: UserToken?
        get() = getObject(TOKEN)
        set(userToken) = saveObject(TOKEN, userToken)

    /**
     * String properties read an empty string, not null, both when unset and after null was saved.
     */
    override var belvirexAuthToken: String?
        get() = getString(BELVIREX_AUTH_TOKEN)
        set(token) = saveString(BELVIREX_AUTH_TOKEN, token)

    override var userEmail: String?
        get() = getString(USER_EMAIL)
        set(email) = saveString(USER_EMAIL, email)

    /**
     * Read as an array and then converted, because a reified List would give Gson only the erased
     * List class and lose the CartItemRep element type; a list and an array have the same JSON
     * form.
     */
    override var cartItems: List<CartItemRep>?
        get() = getObject<Array<CartItemRep>>(CART_ITEMS)?.toList()
        set(cartItems) = saveObject(CART_ITEMS, cartItems)

    override var localWishlist: WishList
        get() = getObject(LOCAL_WISHLIST) ?: WishList(emptyList())
        set(wishlist) = saveObject(LOCAL_WISHLIST, wishlist)

    override var recentlyViewedItems: List<RecentlyViewedItem>
        get() = getObject<Array<RecentlyViewedItem>>(RECENTLY_VIEWED_ITEMS)?.toList() ?: emptyList()
        set(items) = saveObject(RECENTLY_VIEWED_ITEMS, items)

    override var syncNumber: Int?
        get() = getInt(SYNC_NUMBER)
        set(syncNumber) = saveInt(SYNC_NUMBER, syncNumber)

    override var uuid: String?
        get() = getString(UUID)
        set(uuid) = saveString(UUID, uuid)

    override var appId: String?
        get() = getString(APP_ID)
        set(id) = saveString(APP_ID, id)

    override var favoriteStore: StoreLocator?
        get() = getObject(STORE_LOCATOR)
        set(store) = saveObject(STORE_LOCATOR, store)

    override var registrationToken: String?
        get() = getString(REGISTRATION_TOKEN)
        set(registrationToken) = saveString(REGISTRATION_TOKEN, registrationToken)

    /**
     * Defaults to true, so a fresh install counts as a first launch until false is saved.
     */
    override var isFirstLaunch: Boolean
        get() = (getBoolean(IS_FIRST_LAUNCH, true))
        set(isFirstLaunch) = saveBoolean(IS_FIRST_LAUNCH, isFirstLaunch)

    override var hasSetSailthruDeviceToken: Boolean
        get() = getBoolean(HAS_SET_SAILTHRU_DEVICE_TOKEN)
        set(setSailthruDeviceToken) = saveBoolean(HAS_SET_SAILTHRU_DEVICE_TOKEN, setSailthruDeviceToken)

    override var ctkHash: String?
        get() = getString(CTK_HASH)
        set(ctkHash) = saveString(CTK_HASH, ctkHash)

    override var isSailthruEnabled: Boolean
        get() = getBoolean(IS_SAILTHRU_ENABLED,false)
        set(isEnabled) = saveBoolean(IS_SAILTHRU_ENABLED,isEnabled)

    override var appLauncherSourceType: AppLauncherSourceType?
        get() = getObject(APP_LAUNCHER_SOURCE)
        set(appLauncherSource) = saveObject(APP_LAUNCHER_SOURCE, appLauncherSource)

    override var localCheckout: LocalCheckout?
        get() = getObject(LOCAL_CHECKOUT)
        set(checkout) = saveObject(LOCAL_CHECKOUT, checkout)

    override var userAccountCreationTime: Long?
        get() = getLong(USER_ACCOUNT_CREATION_TIME)
        set(time) = saveLong(USER_ACCOUNT_CREATION_TIME, time)

    override var appliedRewardId: Long?
        get() = getLong(APPLIED_REWARD_ID)
        set(rewardId) = saveLong(APPLIED_REWARD_ID, rewardId)

    /**
     * Only the raw Map class reaches Gson, so the nested lists come back as Gson's generic JSON
     * types; missing data gives an empty map.
     */
    override var unclaimedRewardsJsons: Map<String, List<String>>
        get() = getObject(UNCLAIMED_REWARDS) ?: emptyMap()
        set(rewardsNames) = saveObject(UNCLAIMED_REWARDS, rewardsNames)


    /**
     * Every storage helper locks the same object, so no other helper call can slip in between the
     * clear and the restores below.
     */
    @Synchronized
    override fun logout() {

        // We store these here so we can set them in the and keep them even when log out has happened.
        val appId = this.appId
        val uuid = this.uuid
        val isFirstLaunch = this.isFirstLaunch
        val isSailthruEnabled = this.isSailthruEnabled
        val rewardsNames = this.unclaimedRewardsJsons

        // clear removes every key in the default file, whatever its prefix; the captured values
        // are then saved again under the current prefix.
        sharedPreferences.edit()?.clear()?.apply()

        // Restore app data that should persist after logout
        this.appId = appId
        this.uuid = uuid
        this.isFirstLaunch = isFirstLaunch
        this.isSailthruEnabled = isSailthruEnabled
        this.unclaimedRewardsJsons = rewardsNames

        //Clear repositories on logout
        CartRepository.clear()
        CheckoutRepository.clear()
        UserRepository.clear()
        BelvirexUserRepository.clear()

        // Listeners are notified only after storage and repositories have been reset.
        logoutEvent.call()

        // clear user data for analytics to identify log out
        AnalyticsHelper.clearUserData()

        // track logout event
        AnalyticsHelper.logLoggedOut()
    }

    /**
     * Must be called before the first property access; later calls just rebind to the default
     * preferences.
     */
    fun initPreference(context: Context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
    }

    /**
     * With appId "abc", userEmail lives under "abcUSER_EMAIL"; if ConfigDataSource.appId changes,
     * values saved under the old prefix are no longer found.
     */
    private fun buildKey(key: String): String {
        return ConfigDataSource.appId + key
    }

    @Synchronized
    private inline fun <reified T> getObject(key: String): T? {
        return getObject(key, T::class.java)
    }

    /**
     * Gson yields null for the empty string that getString returns for a missing key.
     */
    @Synchronized
    private fun <T> getObject(key: String, classOfT: Class<T>): T? {
        return gson.fromJson(getString(key), classOfT)
    }

    @Synchronized
    private fun <T : Any> saveObject(key: String, instance: T?) {
        saveString(key, gson.toJson(instance))
    }

    @Synchronized
    private fun getString(key: String): String? {
        return sharedPreferences.getString(buildKey(key), "")
    }

    /**
     * Null is stored as an empty string, so on read it cannot be told apart from a missing key.
     */
    @Synchronized
    private fun saveString(key: String, value: String?) {
        sharedPreferences.edit().putString(buildKey(key), value ?: "").apply()
    }

    @Synchronized
    private fun getInt(key: String): Int? {
        return sharedPreferences.getInt(buildKey(key), DEFAULT_INT)
    }

    @Synchronized
    private fun saveInt(key: String, value: Int?) {
        sharedPreferences.edit().putInt(buildKey(key), value ?: DEFAULT_INT).apply()
    }

    @Synchronized
    private fun getLong(key: String): Long? {
        return sharedPreferences.getLong(buildKey(key), DEFAULT_LONG)
    }

    @Synchronized
    private fun saveLong(key: String, value: Long?) {
        sharedPreferences.edit().putLong(buildKey(key), value ?: DEFAULT_LONG).apply()
    }

    @Synchronized
    private fun getBoolean(key: String, defaultValue: Boolean = DEFAULT_BOOLEAN): Boolean {
        return sharedPreferences.getBoolean(buildKey(key), defaultValue)
    }

    @Synchronized
    private fun saveBoolean(key: String, value: Boolean?) {
        sharedPreferences.edit().putBoolean(buildKey(key), value ?: DEFAULT_BOOLEAN).apply()
    }
}
