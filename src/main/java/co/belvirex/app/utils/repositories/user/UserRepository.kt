/*
 * Keeps the signed-in customer's session. The access token and email are read from and written to
 * PreferencesHelper, while the fetched Storefront.Customer is held only in memory. Sign-in stores
 * a token first and then fetches the customer with it. Account creation, fetching and clearing all
 * pass through updateUser, which sets the cached customer and, when a Recharge or loyalty
 * integration is enabled, asks BelvirexUserRepository to identify the user. Operations delegate to
 * UserDataSource and report through success and failure callbacks rather than return values.
 */
package co.belvirex.app.utils.repositories.user

import co.belvirex.app.models.user.UserToken
import co.belvirex.app.models.user.isExpired
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.dataSources.shopify.user.UserDataSource
import co.belvirex.app.utils.enums.IntegrationsValues
import co.belvirex.app.utils.extensions.asString
import co.belvirex.app.utils.extensions.orFalse
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.helpers.RawIdHelper
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.recharge.RechargeRepository
import co.belvirex.app.utils.repositories.tapcartuser.BelvirexUserRepository

import com.shopify.buy3.Storefront

object UserRepository : UserRepositoryInterface {

    /**
     * Posted once per successful account creation, after the customer is cached and the creation
     * time is stored.
     */
    override val accountCreatedLiveEvent: SingleLiveEvent<Unit> = SingleLiveEvent()

    override var userToken: UserToken?
        get() {
            return PreferencesHelper.userToken
        }
        set(value) {
            PreferencesHelper.userToken = value
        }

    override var userEmail: String?
        get() {
            // A blank stored email reads as null, so callers see only null or a non-blank value.
            return PreferencesHelper.userEmail.takeIf { it.isNullOrBlank().not() }
        }
        set(value) {
            PreferencesHelper.userEmail = value
        }

    override fun isUserLoggedIn(): Boolean {
        // Login state depends only on the stored token's expiry, not on whether a customer has
        // been fetched into user.
        return userToken.isExpired().not()
    }

    /**
     * Held in memory only, unlike the token and email, and replaced only through updateUser.
     */
    override var user: Storefront.Customer? = null

    override fun createCustomer(
        firstName: String,
        lastName: String,
        email: String,
        password: String,
        success: (Storefront.Customer) -> Unit,
        failure: (Exception) -> Unit
    ) {

        UserDataSource.createCustomer(firstName, lastName, email, password, {

            // Update local user
            updateUser(it)
            AnalyticsHelper.logCreateAccount()
            PreferencesHelper.userAccountCreationTime = System.currentTimeMillis()
            accountCreatedLiveEvent.postCall()
            success(it)
        }, {
            // On failure the cached customer is dropped, but the stored token and email are left
            // unchanged.
            updateUser(null)
            failure(it)
        })
    }

    override fun authenticateUser(
        email: String,
        password: String,
        success: (Storefront.Customer) -> Unit,
        failure: (Exception) -> Unit
    ) {
        UserDataSource.authenticateUser(
            email,
            password,
            { token, expiration ->

                // Build user token and store
                val userToken = UserToken(token, expiration.asString)
                // The token must be stored before getUser runs, because fetchUser reads it from
                // userToken and fails with "User not logged in" without it. If the fetch then
                // fails, the token stays stored and the error is rewrapped as a UserException
                // carrying only its message.
                this.userToken = userToken

                // Get user and return to caller
                getUser(
                    success = { user ->
                        userEmail = user.email
                        AnalyticsHelper.setupLoggedInUser(email, RawIdHelper.rawId(user))
                        AnalyticsHelper.logLoggedIn()
                        success(user)
                    },
                    failure = {
                        failure(UserException(it.localizedMessage))
                    }
                )
            },
            {
                // A failed sign-in wipes both the stored token and email, so no earlier session
                // survives it.
                this@UserRepository.userToken = null
                userEmail = null
                failure(it)
            }
        )
    }

    override fun getUser(success: (Storefront.Customer) -> Unit, failure: (Exception) -> Unit) {
        fetchUser(success, failure)
    }

    override fun getUserId(action: (String?) -> Unit, failure: ((Exception) -> Unit)?) {
        // An expired token yields null through action rather than an error, with no fetch.
        // Otherwise the id comes from a fresh fetch, which also refreshes the cached user.
        if (userToken.isExpired()) {
            // Force logged out user status
            action(null)
        } else {
            fetchUser(success = { action(RawIdHelper.rawId(it)) }, failure = failure)
        }
    }

    override fun getUserEmail(action: (String?) -> Unit, failure: ((Exception) -> Unit)?) {
        // Follows the same rule as getUserId, but returns the fetched customer's email.
        if (userToken.isExpired()) {
            // Force logged out user status
            action(null)
        } else {
            fetchUser(success = { action(it.email) }, failure = failure)
        }
    }

    override fun getUserOrders(success: (List<Storefront.Order>?) -> Unit, failure: (Exception) -> Unit) {

        // Get token and defaults
        val token = userToken?.token

        // Run if token non empty and non expired
        if(userToken.isExpired().not() && token.isNullOrBlank().not()) {

            // Fetch orders
            UserDataSource.fetchOrders(
                customerAccessToken = token ?: "",
                success = { success(it) },
                failure = { failure(it) }
            )
        } else {
            // With no usable token this reports success with null rather than calling failure, so
            // null means "no session", not "no orders".
            success(null)
        }
    }

    /**
     * Drops the cached customer and the stored email but leaves userToken in place, so
     * isUserLoggedIn still follows that token's expiry.
     */
    override fun clear() {

        // Update user
        updateUser(null)
        userEmail = null
    }

    //region Internal utils

    private fun updateUser(user: Storefront.Customer?) {

        // Store the user
        this.user = user

        // Identify if not null and user identification is required
        if (user != null && isUserIdentificationRequired()) {
            BelvirexUserRepository.identifyUser()
        }
    }

    private fun isUserIdentificationRequired(): Boolean {
        // Identification is needed when Recharge is enabled or the loyalty integration reports
        // enabled.
        return RechargeRepository.isEnabled() || IntegrationsValues.loyaltyIntegration?.enabled.orFalse()
    }

    private fun fetchUser(success: (Storefront.Customer) -> Unit, failure: ((Exception) -> Unit)? = null) {

        // Get token if none return
        val token = userToken?.token ?: kotlin.run {
            // With no token, failure gets a plain Exception and the method returns early. If
            // failure is null, neither callback runs.
            failure?.invoke(Exception("User not logged in"))
            return
        }

        // Fetch the user
        UserDataSource.fetchCustomer(token, {

            // Update locally stored user
            updateUser(it)

            // Return user
            success(it)
        }, { error ->
            updateUser(null)
            // A fetch error clears the cached customer but keeps the token.
            failure?.invoke(error)
        })
    }

    //endregion

    override fun resetUserPassword(email: String, success: () -> Unit, failure: (String) -> Unit) {
        // Passes the callbacks straight through. Here failure carries a String message, unlike the
        // Exception failures elsewhere.
        UserDataSource.resetPassword(email, success, failure)
    }
}
