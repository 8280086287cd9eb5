/*
 * Declares the customer session contract that UserRepository implements: callback-based account
 * creation, sign-in, customer, id, email and order lookups, password reset and clearing. It also
 * exposes the token, email and cached customer as mutable properties, plus a one-shot event for
 * account creation.
 */
package co.belvirex.app.utils.repositories.user

import co.belvirex.app.models.user.UserToken
import co.belvirex.app.utils.helpers.SingleLiveEvent

import com.shopify.buy3.Storefront

interface UserRepositoryInterface {
    fun createCustomer(
        firstName: String,
        lastName: String,
        email: String,
        password: String,
        success: (Storefront.Customer) -> Unit,
        failure: (Exception) -> Unit
    )
    fun authenticateUser(
        email: String,
        password: String,
        success: (Storefront.Customer) -> Unit,
        failure: (Exception) -> Unit
    )
    fun getUser(success: (Storefront.Customer) -> Unit, failure: (Exception) -> Unit)
    /**
     * failure defaults to null, so callers may omit it. In that case an error reaches no one.
     */
    fun getUserId(action: (String?) -> Unit, failure: ((Exception) -> Unit)? = null)
    fun getUserEmail(action: (String?) -> Unit, failure: ((Exception) -> Unit)? = null)
    fun clear()

    fun resetUserPassword(email: String, success: () -> Unit, failure: (String) -> Unit)
    var userToken: UserToken?
    var userEmail: String?
    var user: Storefront.Customer?
    fun isUserLoggedIn(): Boolean
    fun getUserOrders(success: (List<Storefront.Order>?) -> Unit, failure: (Exception) -> Unit)
    val accountCreatedLiveEvent: SingleLiveEvent<Unit>
}
