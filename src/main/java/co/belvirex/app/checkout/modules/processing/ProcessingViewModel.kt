/*
 * Runs the final checkout step and reports the outcome through LiveData that the screen observes.
 * setup picks one of three paths: a free checkout when nothing is due, a native checkout through
 * the repository, or a web checkout that is treated as already finished. Both repository calls
 * report back through success and failure callbacks. These callbacks route to one shared
 * completion handler and one shared error mapper. Values are set with postValue, so the callbacks
 * may run off the main thread.
 */
package co.belvirex.app.checkout.modules.processing

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.belvirex.app.R
import co.belvirex.app.checkout.utils.enums.CheckoutState
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.utils.enums.PaymentType
import co.belvirex.app.utils.extensions.isZero
import co.belvirex.app.utils.extensions.orFalse
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.pokos.OutOfStockError
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.cart.CartRepositoryInterface
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.app.utils.repositories.checkout.CheckoutRepositoryInterface

class ProcessingViewModel(
    private val checkoutRepository: CheckoutRepositoryInterface = CheckoutRepository,
    private val cartRepository: CartRepositoryInterface = CartRepository
) : ViewModel() {
    var errorLiveEvent = SingleLiveEvent<Int>()
    var userErrorLiveEvent = SingleLiveEvent<String?>()
    var checkoutStateLiveData = MutableLiveData<CheckoutState>()
    var productsLiveData = MutableLiveData<List<CartItem>?>()

    fun setup(paymentType: PaymentType?) {
        val checkout = checkoutRepository.checkout
        // If the checkout, its due amount or the decimal value is null, orFalse gives false, so
        // the payment type decides the path.
        if (checkout?.paymentDueV2?.amountAsDecimal?.isZero().orFalse()) {
            checkoutStateLiveData.postValue(CheckoutState.PROCESSING)
            completeFreeCheckout()
        } else if ((paymentType ?: PaymentType.CREDIT_CARD).isNativeCheckout()) {
            // A missing payment type is treated as a credit card payment
            checkoutStateLiveData.postValue(CheckoutState.PROCESSING)
            completeNativeCheckout()
        } else {
            // Web checkout needs no repository call. Products are copied and COMPLETE is posted
            // before the repository is told the web checkout finished.
            checkoutCompleted()
            checkoutRepository.webCheckoutCompleted()
        }
    }

    private fun completeNativeCheckout() {
        checkoutRepository.completeNativeCheckout({
            checkoutCompleted()
        }, {
            onFailedToCompleteCheckout(it)
        })
    }

    private fun completeFreeCheckout() {
        checkoutRepository.completeFreeCheckout({
            checkoutCompleted()
        }, {
            onFailedToCompleteCheckout(it)
        })
    }

    private fun checkoutCompleted() {
        // Copies the cart's current product list, which may be null, so observers get it along
        // with COMPLETE.
        productsLiveData.postValue(cartRepository.productsLiveData.value)
        checkoutStateLiveData.postValue(CheckoutState.COMPLETE)
    }

    /**
     * Each failure posts exactly one result. In the user-exception and generic cases, the checkout
     * state stays at PROCESSING.
     */
    private fun onFailedToCompleteCheckout(exception: Exception) {
        if (exception is OutOfStockError) {
            productsLiveData.postValue(exception.products)
            checkoutStateLiveData.postValue(CheckoutState.OUT_OF_STOCK)
        } else if (exception is UserException) {
            userErrorLiveEvent.postValue(exception.message)
        } else {
            errorLiveEvent.postValue(R.string.processing_checkout_error)
        }
    }
}
