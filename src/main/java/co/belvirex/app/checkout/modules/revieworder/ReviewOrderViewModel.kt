/*
 * Holds the review screen's checkout state. The checkout is seeded from
 * GooglePayCheckoutRepository at construction, and products come straight from the cart
 * repository. Choosing a shipping rate sends it to the checkout data source. On success, the
 * updated checkout is posted and the Google Pay cart is synced. Progress is true only while that
 * request runs.
 */
package co.belvirex.app.checkout.modules.revieworder

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.models.checkout.ShippingRate
import co.belvirex.app.utils.LogInterface
import co.belvirex.app.utils.Logger
import co.belvirex.app.utils.dataSources.shopify.checkout.checkout.CheckoutDataSource
import co.belvirex.app.utils.dataSources.shopify.checkout.checkout.CheckoutDataSourceInterface
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.cart.CartRepositoryInterface
import co.belvirex.app.utils.repositories.googlepayrepository.GooglePayCheckoutRepository

/**
 * The defaults are shared singleton objects, and the parameters let other implementations be
 * passed in.
 */
class ReviewOrderViewModel(
    private val checkoutDataSource: CheckoutDataSourceInterface = CheckoutDataSource,
    private val logger: LogInterface = Logger,
    cartRepository: CartRepositoryInterface = CartRepository
) : ViewModel() {
    var checkout = MutableLiveData<Checkout>()
    var shippingRates = MutableLiveData<List<ShippingRate>>()
    var progress = MutableLiveData<Boolean>()
    var productsLiveData: LiveData<List<CartItem>> = cartRepository.productsLiveData

    init {
        // postValue delivers on the main thread later, not during construction.
        checkout.postValue(GooglePayCheckoutRepository.checkout)
    }

    fun setupShippingRates(rates: List<ShippingRate>?) {
        // A null list is ignored, so shippingRates never gets a value and the spinner is never set
        // up.
        rates?.let { shippingRates.postValue(it) }
    }

    fun updateShippingRate(rate: ShippingRate) {
        // Without a checkout value, no request is sent and progress is left unchanged.
        checkout.value?.let {
            progress.postValue(true)
            // The callbacks use postValue, so they can run on any thread.
            checkoutDataSource.updateCheckout(it.id,
                rate,
                { checkoutUpdated ->
                    checkout.postValue(checkoutUpdated)
                    // The wallet is then charged the total with this rate.
                    GooglePayCheckoutRepository.updatePayCartShipping(checkoutUpdated)
                    progress.postValue(false)
                },
                {
                    // On failure, the checkout keeps its previous value and only the spinner
                    // reflects the new choice.
                    logger.logError("updateShippingRate", it.localizedMessage, it)
                    progress.postValue(false)
                }
            )
        }
    }
}
