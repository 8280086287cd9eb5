// Stand-in for com.shopify.buy3.GraphCallResult / GraphResponse of the Shopify Mobile Buy SDK (not served on
// Maven): the outcome of a Storefront call.
package com.shopify.buy3

import com.shopify.graphql.support.Error

sealed class GraphCallResult<out T : Storefront.Response<*>> {
    class Success<out T : Storefront.Response<*>>(val response: GraphResponse<T>) : GraphCallResult<T>()
    class Failure(val error: GraphError) : GraphCallResult<Nothing>()
}

class GraphResponse<out T>(val data: T?, val errors: List<Error>) {
    val formattedErrorMessage: String get() = errors.joinToString("\n") { it.message() }
}
