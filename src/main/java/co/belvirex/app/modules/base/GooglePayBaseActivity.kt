package co.belvirex.app.modules.base

import co.belvirex.app.R
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.utils.extensions.showErrorDialog
import co.belvirex.app.utils.repositories.googlepayrepository.GooglePayCheckoutRepository
import com.google.android.gms.common.api.GoogleApiClient

/**
 * Base of the screens that can pay with Google Pay: it creates the checkout (one product or the
 * cart) and hands it to the wallet through [googleApiClient].
 */
abstract class GooglePayBaseActivity : BaseToolbarActivity() {

    /**
     * The wallet connection; null while no wallet service is available, in which case paying
     * ends with an error message.
     */
    protected open val googleApiClient: GoogleApiClient? = null

    /** Google Pay for one product. */
    protected fun googlePayProductCheckout(cartItem: CartItem) {
        showLoadingDialog()
        GooglePayCheckoutRepository.productCheckout(cartItem, ::startAndroidPay, ::onGooglePayFailure)
    }

    /** Google Pay for the whole cart. */
    fun androidPayCheckout() {
        showLoadingDialog()
        GooglePayCheckoutRepository.cartCheckout(::startAndroidPay, ::onGooglePayFailure)
    }

    private fun startAndroidPay(checkout: Checkout) {
        dismissLoadingDialog()
        val client = googleApiClient ?: return showErrorDialog(R.string.google_pay_unavailable)
        GooglePayCheckoutRepository.androidPayCheckout(client, checkout)
    }

    private fun onGooglePayFailure(exception: Exception) {
        dismissLoadingDialog()
        showErrorDialog(exception.message?.takeIf { it.isNotBlank() } ?: getString(R.string.something_went_wrong))
    }
}
