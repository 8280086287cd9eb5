/*
 * Keeps the integrations' auth token in PreferencesHelper. It fills the token from the Shopify
 * customer token when none is set and clears it on demand.
 */
package co.belvirex.app.utils.repositories.tapcartuser

import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.repositories.user.UserRepository

/**
 * The signed-in customer as known to the app's own integrations (Recharge, loyalty): authToken
 * identifies the customer to their cloud functions.
 */
object BelvirexUserRepository {

    /**
     * There is no backing field: every read and write goes to preferences, so the value outlives
     * the process.
     */
    var authToken: String?
        get() = PreferencesHelper.belvirexAuthToken
        set(value) {
            PreferencesHelper.belvirexAuthToken = value
        }

    /**
     * Identifies the signed-in customer by their Shopify customer access token; a token already
     * exchanged by an integration is kept.
     */
    fun identifyUser() {
        // A blank token counts as missing. If UserRepository has no token either, authToken stays
        // null.
        if (authToken.isNullOrBlank()) {
            authToken = UserRepository.userToken?.token
        }
    }

    fun clear() {
        authToken = null
    }
}
