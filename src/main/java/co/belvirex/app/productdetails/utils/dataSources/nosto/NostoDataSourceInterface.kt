/*
 * Contract for a source that reports whether it is usable and fetches related product ids.
 */
package co.belvirex.app.productdetails.utils.dataSources.nosto

interface NostoDataSourceInterface {
    fun isEnabled(): Boolean
    fun fetchRelatedProducts(productId: String, success: ((List<String>) -> Unit)?, failure: ((Throwable) -> Unit)? = null)
}
