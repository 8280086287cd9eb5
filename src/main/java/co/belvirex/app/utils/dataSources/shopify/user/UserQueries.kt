/*
 * Builds, without sending, the Storefront mutations and queries for sign-up, sign-in, password
 * recovery and reading the signed-in customer and their orders. Callers run them through
 * ShopifyHelper. The customer queries take the access token that the sign-in mutation returns. The
 * selected fields come from shared fragment extensions, which decide what each result carries.
 */
package co.belvirex.app.utils.dataSources.shopify.user

import co.belvirex.app.utils.extensions.fragmentForCustomer
import co.belvirex.app.utils.extensions.fragmentForCustomerUserError
import co.belvirex.app.utils.extensions.fragmentForOrder
import co.belvirex.app.utils.extensions.fragmentForToken
import co.belvirex.app.utils.extensions.fragmentToCreateCustomer

import com.shopify.buy3.Storefront

/**
 * Storefront queries and mutations of the customer account.
 */
object UserQueries {

    /**
     * Also selects customerUserErrors, so validation problems arrive inside the payload; callers
     * must check them even when the call succeeds.
     */
    fun createCustomerQuery(input: Storefront.CustomerCreateInput): Storefront.MutationQuery {
        return Storefront.mutation { root ->
            root.customerCreate(input) { payload ->
                payload.customer { it.fragmentToCreateCustomer() }
                    .customerUserErrors { it.fragmentForCustomerUserError() }
            }
        }
    }

    /**
     * The token read from this payload is what queryForCustomer and customerOrdersQuery expect.
     */
    fun authenticateUserQuery(input: Storefront.CustomerAccessTokenCreateInput): Storefront.MutationQuery {
        return Storefront.mutation { root ->
            root.customerAccessTokenCreate(input) { payload ->
                payload.customerAccessToken { it.fragmentForToken() }
                    .customerUserErrors { it.fragmentForCustomerUserError() }
            }
        }
    }

    fun queryForCustomer(token: String): Storefront.QueryRootQuery {
        return Storefront.query { root ->
            root.customer(token) { it.fragmentForCustomer() }
        }
    }

    /**
     * The customer's first 250 orders.
     */
    fun customerOrdersQuery(token: String): Storefront.QueryRootQuery {
        // Only the edges of one page are selected, with no cursor, so orders past the first 250
        // cannot be reached with this query.
        return Storefront.query { root ->
            root.customer(token) { customer ->
                customer.orders({ it.first(250) }) { connection ->
                    connection.edges { edge ->
                        edge.node { it.fragmentForOrder() }
                    }
                }
            }
        }
    }

    /**
     * The payload selects only customerUserErrors, so an empty error list is the only sign the
     * request went through.
     */
    fun resetPasswordQuery(email: String): Storefront.MutationQuery {
        return Storefront.mutation { root ->
            root.customerRecover(email) { payload ->
                payload.customerUserErrors { it.fragmentForCustomerUserError() }
            }
        }
    }
}
