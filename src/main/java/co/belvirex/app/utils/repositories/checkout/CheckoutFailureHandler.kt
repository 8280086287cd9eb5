/*
 * Wraps a failure callback as a function value that passes each exception straight on to it.
 */
package co.belvirex.app.utils.repositories.checkout

internal class CheckoutFailureHandler(private val failure: (Exception) -> Unit) : ((Exception) -> Unit) {
    override fun invoke(exception: Exception) {
        failure.invoke(exception)
    }
}
