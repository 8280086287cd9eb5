/*
 * Holds the state every integration client sends with its requests. setup stores the app id,
 * setupLoggedInUser stores the user and clearUserData clears it. The device id and timestamp are
 * computed on each read. Subclasses that override these calls must call super so the shared fields
 * stay current.
 */
package co.belvirex.app.utils.analytics

import android.content.Context

import co.belvirex.app.utils.helpers.PreferencesHelper

import java.util.UUID

/**
 * Keeps what every integration client sends along: the app id, the logged-in user and a device id
 * that survives logout.
 */
abstract class BaseAnalyticsClient : AnalyticsInterface {

    protected var appId: String? = null
    protected var shopifyUserId: String? = null
    private var loggedInEmail: String? = null

    /**
     * The user set up in this process, else the email kept from an earlier login.
     */
    protected val userEmail: String?
        get() = loggedInEmail ?: PreferencesHelper.userEmail?.takeIf { it.isNotBlank() }

    /**
     * Read from preferences. If it is missing or blank, a random UUID is created and stored, so
     * later reads and later runs return the same id.
     */
    protected val deviceId: String
        get() = PreferencesHelper.uuid?.takeIf { it.isNotBlank() }
            ?: UUID.randomUUID().toString().also { PreferencesHelper.uuid = it }

    /**
     * Whole Unix seconds. For example, 1_700_000_000_999 ms becomes 1_700_000_000, because integer
     * division drops the milliseconds.
     */
    protected val timestamp: Long
        get() = System.currentTimeMillis() / 1000

    override fun setup(context: Context, appId: String) {
        this.appId = appId
    }

    override fun setupLoggedInUser(userEmail: String, shopifyUserId: String) {
        loggedInEmail = userEmail
        this.shopifyUserId = shopifyUserId
    }

    override fun updateAppLaunchSource() {
        // Integration clients get no launch source.
    }

    override fun clearUserData() {
        loggedInEmail = null
        shopifyUserId = null
    }
}
