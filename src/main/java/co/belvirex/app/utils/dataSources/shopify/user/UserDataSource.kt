/*
 * Wraps the Shopify Storefront customer calls (sign-up, email/password login, customer and order
 * lookup, password recovery) behind success and failure callbacks. Each method builds a request
 * through UserQueries, runs it with ShopifyHelper and sorts the response. A present payload goes
 * to success. Server-reported user errors, absent data or call errors reach failure, in that
 * method's own error type. The object keeps no fields of its own.
 */
package co.belvirex.app.utils.dataSources.shopify.user

import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.extensions.orFalse
import co.belvirex.app.utils.extensions.shopify.firstUserError
import co.belvirex.app.utils.extensions.shopify.messageRes
import co.belvirex.app.utils.helpers.safeLet
import co.belvirex.app.utils.pokos.UserException

import com.shopify.buy3.GraphError
import com.shopify.buy3.Storefront

import org.joda.time.DateTime

object UserDataSource : UserDataSourceInterface {

    override fun createCustomer(
        firstName: String,
        lastName: String,
        email: String,
        password: String,
        success: (Storefront.Customer) -> Unit,
        failure: (Exception) -> Unit
    ) {
        val accountCreateInput = Storefront.CustomerCreateInput(
            email,
            password
        )
            .setFirstName(firstName)
            .setLastName(lastName)

        ShopifyHelper.mutationObservableCall(
            UserQueries.createCustomerQuery(accountCreateInput),
            { mutation ->
                val customer = mutation.customerCreate?.customer
                if (customer != null) {
                    success(customer)
                } else {
                    // When no customer comes back, the first user error becomes a UserException.
                    // With no error to report, a plain Exception is sent so that failure is still
                    // called.
                    val exception = mutation.customerCreate?.customerUserErrors
                        ?.firstUserError
                        ?.let { UserException(it) }
                        ?: Exception()
                    failure(exception)
                }
            }, {
                // Call-level errors are reduced to their localized text inside a UserException.
                failure(UserException(it.localizedMessage))
            }
        )
    }

    override fun authenticateUser(
        email: String,
        password: String,
        success: (String, DateTime) -> Unit,
        failure: (Exception) -> Unit
    ) {
        val authenticationInput = Storefront.CustomerAccessTokenCreateInput(
            email,
            password
        )

        ShopifyHelper.mutationObservableCall(
            UserQueries.authenticateUserQuery(authenticationInput),
            { mutation ->
                val token = mutation.customerAccessTokenCreate?.customerAccessToken?.accessToken
                val expirationDate = mutation.customerAccessTokenCreate?.customerAccessToken?.expiresAt
                // Success needs both the token and its expiry. If safeLet returns null, the run
                // block reports failure instead.
                safeLet(token, expirationDate) { accessToken, expiration ->
                    success(accessToken, expiration)
                } ?: run {
                    // Unlike createCustomer, this error is built from the user error's message
                    // resource rather than from its text.
                    val exception = mutation.customerAccessTokenCreate?.customerUserErrors
                        ?.firstOrNull()
                        ?.let { UserException(messageRes = it.messageRes) }
                        ?: Exception()
                    failure(exception)
                }
            }, {
                failure(UserException(it.localizedMessage))
            })
    }

    override fun fetchCustomer(
        token: String,
        success: (Storefront.Customer) -> Unit,
        failure: (GraphError) -> Unit
    ) {
        ShopifyHelper.observableCall(UserQueries.queryForCustomer(token),
            { query ->
                val customer = query.customer

                // A response without a customer is turned into GraphError.Unknown, so the caller
                // receives the same failure type as for a failed call.
                if (customer == null) {
                    failure(GraphError.Unknown())
                } else {
                    success(customer)
                }
            },
            {
                failure(it)
            })
    }

    override fun fetchOrders(
        customerAccessToken: String,
        success: (List<Storefront.Order>?) -> Unit,
        failure: (GraphError) -> Unit
    ) {
        // A missing customer or order list passes null to success rather than calling failure.
        // Each edge is unwrapped to its order node.
        ShopifyHelper.observableCall(UserQueries.customerOrdersQuery(customerAccessToken),
            { query -> success(query.customer?.orders?.edges?.map { it.node }) },
            { failure(it) })
    }

    override fun resetPassword(
        email: String,
        success: () -> Unit,
        failure: (String) -> Unit
    ) {
        ShopifyHelper.mutationObservableCall(UserQueries.resetPasswordQuery(email),
            { response ->
                if (response.customerRecover?.customerUserErrors?.isEmpty().orFalse()) {
                    success()
                } else {
                    failure(response.customerRecover?.customerUserErrors?.firstOrNull()?.message ?: "")
                }
            },
            { failure(it.localizedMessage) })

    }
}
