/*
 * Decides that checkout has finished by matching each started page URL against the repository's
 * thanksMessage.
 */
package co.belvirex.app.webview.webcheckout

import androidx.lifecycle.ViewModel
import co.belvirex.app.utils.extensions.orFalse
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.app.utils.repositories.checkout.CheckoutRepositoryInterface

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor for
 * ViewModelProvider's default factory.
 */
class WebCheckoutViewModel(
    private val checkoutRepository: CheckoutRepositoryInterface = CheckoutRepository
) : ViewModel() {

    val checkoutFinishedLiveEvent = SingleLiveEvent<Unit>()

    fun onPageStarted(url: String?) {
        if (checkoutRepository.thanksMessage?.let { url?.contains(it) }.orFalse()) {
            checkoutFinishedLiveEvent.call()
        }
    }
}
