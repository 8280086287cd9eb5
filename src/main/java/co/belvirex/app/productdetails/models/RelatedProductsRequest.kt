/*
 * Request body whose query stays empty until buildQuery builds it for one product.
 */
package co.belvirex.app.productdetails.models

/**
 * Nosto GraphQL request body asking for the products related to one product.
 */
class RelatedProductsRequest {
    var query: String = ""
        private set

    fun buildQuery(productId: String) {
        // Backslashes are escaped before quotes, so the backslashes added for quotes are not
        // doubled; e.g. the id a"b becomes a\"b inside the string literal.
        val escapedId = productId.replace("\\", "\\\\").replace("\"", "\\\"")
        query = "query { recos(preview: false, image: VERSION_ORIGINAL) { " +
                "related(relationship: VIEWED_TOGETHER, productIds: [\"$escapedId\"]) { " +
                "primary { productId } } } }"
    }
}
