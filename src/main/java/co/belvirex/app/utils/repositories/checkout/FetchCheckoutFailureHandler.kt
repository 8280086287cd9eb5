/*
 * Forwards an exception to an optional failure callback; with no callback the exception is
 * dropped.
 */
package co.belvirex.app.utils.repositories.checkout

internal class FetchCheckoutFailureHandler(private val failure: ((Exception) -> Unit)?) : ((Exception) -> Unit) {
    override fun invoke(exception: Exception) {
        failure?.invoke(exception)
    }
}
