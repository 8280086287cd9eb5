/*
 * Declares the callback-based customer account contract that UserDataSource implements. The
 * failure type differs per operation: Exception for sign-up and login, GraphError for the fetches,
 * and a String message for password reset.
 */
package co.belvirex.app.utils.dataSources.shopify.user

import com.shopify.buy3.GraphError
import com.shopify.buy3.Storefront

import org.joda.time.DateTime

interface UserDataSourceInterface {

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
        success: (String, DateTime) -> Unit,
        failure: (Exception) -> Unit
    )

    fun fetchCustomer(
        token: String,
        success: (Storefront.Customer) -> Unit,
        failure: (GraphError) -> Unit
    )

    /**
     * Success takes a nullable list, so callers must handle an absent order list as well as an
     * empty one.
     */
    fun fetchOrders(
        customerAccessToken: String,
        success: (List<Storefront.Order>?) -> Unit,
        failure: (GraphError) -> Unit
    )

    fun resetPassword(
        email: String,
        success: () -> Unit,
        failure: (String) -> Unit
    )
}
