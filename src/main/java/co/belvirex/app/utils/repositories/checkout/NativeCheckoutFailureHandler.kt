package co.belvirex.app.utils.repositories.checkout

/**
 * Clears [CheckoutRepository.creditCardLiveData] before passing the exception on to [failure].
 */
internal class NativeCheckoutFailureHandler(private val failure: (Exception) -> Unit) : ((Exception) -> Unit) {
    override fun invoke(exception: Exception) {
        // postValue clears the card asynchronously, so failure may run before observers see null.
        CheckoutRepository.creditCardLiveData.postValue(null)
        failure.invoke(exception)
    }
}
