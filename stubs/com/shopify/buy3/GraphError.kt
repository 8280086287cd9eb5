// Stand-in for com.shopify.buy3.GraphError of the Shopify Mobile Buy SDK (not served on Maven): the kinds of
// failure a Storefront call reports.
package com.shopify.buy3

sealed class GraphError(message: String? = null, cause: Throwable? = null) : Exception(message, cause) {
    class Unknown(message: String? = null, cause: Throwable? = null) : GraphError(message, cause)
    class NetworkError(message: String? = null, cause: Throwable? = null) : GraphError(message, cause)
    class HttpError(val statusCode: Int, message: String? = null) : GraphError(message ?: "HTTP $statusCode")
    class InvalidResponseError(message: String? = null, cause: Throwable? = null) : GraphError(message, cause)
    class CallCanceledError : GraphError("Call canceled")
}
