/*
 * Drives Google Pay through the repository in steps that each end in a callback. First a checkout
 * is created and a masked wallet is requested. The returned wallet updates the checkout and yields
 * shipping rates for the review screen, and a confirmed review requests the full wallet that
 * completes the checkout. Wallet and review results come back through onActivityResult, while
 * repository callbacks are posted to the UI thread before they touch dialogs. Every step shows the
 * loading dialog, and every path, success or error, dismisses it.
 */
package co.belvirex.app.modules.base

import android.app.Activity
import android.content.Intent
import co.belvirex.app.R
import co.belvirex.app.checkout.modules.revieworder.ReviewOrderActivity
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.utils.extensions.showAlertDialog
import co.belvirex.app.utils.extensions.showErrorDialog
import co.belvirex.app.utils.repositories.googlepayrepository.GooglePayCheckoutRepository
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.wallet.FullWallet
import com.google.android.gms.wallet.MaskedWallet
import com.google.android.gms.wallet.Wallet
import com.google.android.gms.wallet.WalletConstants
import com.shopify.buy3.pay.PayHelper

/**
 * Google Pay checkout of one product or of the cart: the Shopify checkout is created, the wallet
 * is asked for a masked wallet, the order is reviewed (shipping rate, totals) and confirming it
 * asks the wallet for the full wallet, which completes the checkout.
 */
abstract class GooglePayBaseActivity : BaseToolbarActivity() {

    /**
     * Built on first use by getGoogleApiClient and reused for the activity's life.
     */
    private var googleApiClient: GoogleApiClient? = null

    /** Google Pay for a single product, from the product screen. */
    open fun googlePayProductCheckout(cartItem: CartItem) {
        showLoadingDialog()
        // On success requestMaskedWallet gets the new checkout; any failure goes to
        // onGooglePayError.
        GooglePayCheckoutRepository.productCheckout(cartItem, ::requestMaskedWallet, ::onGooglePayError)
    }

    /** Google Pay for the whole cart. */
    fun androidPayCheckout() {
        showLoadingDialog()
        GooglePayCheckoutRepository.cartCheckout(::requestMaskedWallet, ::onGooglePayError)
    }

    private fun requestMaskedWallet(checkout: Checkout) {
        // Posted to the UI thread so the dialog can be dismissed whichever thread the repository
        // calls back on.
        runOnUiThread {
            dismissLoadingDialog()
            GooglePayCheckoutRepository.androidPayCheckout(getGoogleApiClient(), checkout)
        }
    }

    /**
     * A connection failure becomes an Exception carrying the connection result's message and is
     * shown like any other payment error.
     */
    private fun getGoogleApiClient(): GoogleApiClient =
        googleApiClient ?: GoogleApiClient.Builder(this)
            .addApi(
                Wallet.API,
                Wallet.WalletOptions.Builder().setEnvironment(WalletConstants.ENVIRONMENT_TEST).build()
            )
            .addOnConnectionFailedListener { onGooglePayError(Exception(it.errorMessage)) }
            .build()
            .also { googleApiClient = it }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The review screen's result is handled first and returns, so it never reaches the wallet
        // branches. A cancelled review does nothing and shows nothing.
        if (requestCode == REQUEST_CODE_REVIEW_ORDER) {
            // Confirming the order asks the wallet for the full wallet.
            if (resultCode == Activity.RESULT_OK) GooglePayCheckoutRepository.requestFullWallet()
            return
        }
        when (requestCode) {
            // A missing or mistyped wallet extra is ignored, because the as? cast yields null and
            // let is skipped.
            PayHelper.REQUEST_CODE_MASKED_WALLET -> onWalletResult(resultCode, data) {
                (data?.getSerializableExtra(WalletConstants.EXTRA_MASKED_WALLET) as? MaskedWallet)?.let(::onMaskedWalletReceived)
            }
            PayHelper.REQUEST_CODE_FULL_WALLET -> onWalletResult(resultCode, data) {
                (data?.getSerializableExtra(WalletConstants.EXTRA_FULL_WALLET) as? FullWallet)?.let(::onFullWalletReceived)
            }
        }
    }

    /** A cancelled wallet does nothing; an error code is shown. */
    private fun onWalletResult(resultCode: Int, data: Intent?, onOk: () -> Unit) {
        // Any code besides OK and cancel is an error; e.g. result code 5 with no error-code extra
        // gives "Google Pay error 5".
        when (resultCode) {
            Activity.RESULT_OK -> onOk()
            Activity.RESULT_CANCELED -> Unit
            else -> onGooglePayError(Exception("Google Pay error ${data?.getIntExtra(WalletConstants.EXTRA_ERROR_CODE, resultCode)}"))
        }
    }

    private fun onMaskedWalletReceived(maskedWallet: MaskedWallet) {
        showLoadingDialog()
        // The rates reach ReviewOrderActivity as an array under "shipping_rates"; that screen's OK
        // result then triggers requestFullWallet.
        GooglePayCheckoutRepository.updateCheckout(maskedWallet, { shippingRates ->
            runOnUiThread {
                dismissLoadingDialog()
                startActivityForResult(
                    Intent(this, ReviewOrderActivity::class.java)
                        .putExtra("shipping_rates", shippingRates.toTypedArray()),
                    REQUEST_CODE_REVIEW_ORDER
                )
            }
        }, ::onGooglePayError)
    }

    private fun onFullWalletReceived(fullWallet: FullWallet) {
        showLoadingDialog()
        // Completing the checkout is the last step; only its success reaches
        // onGooglePayCheckoutCompleted.
        GooglePayCheckoutRepository.completeAndroidCheckout(fullWallet, {
            runOnUiThread {
                dismissLoadingDialog()
                onGooglePayCheckoutCompleted()
            }
        }, ::onGooglePayError)
    }

    /** The order is paid; by default the screen shows the confirmation. */
    protected open fun onGooglePayCheckoutCompleted() {
        // Subclasses override this to react to a paid order instead of showing the dialog.
        showAlertDialog(getString(R.string.checkout_completed_title), getString(R.string.checkout_completed_message))
    }

    private fun onGooglePayError(error: Exception) {
        // Errors arrive from repository and connection callbacks, so the dialog work is posted to
        // the UI thread. A null or blank message falls back to the generic payment failure text.
        runOnUiThread {
            dismissLoadingDialog()
            showErrorDialog(error.message?.takeIf { it.isNotBlank() } ?: getString(R.string.failed_to_process_payment_title))
        }
    }

    companion object {
        /**
         * Request code identifying the review screen's result in onActivityResult.
         */
        private const val REQUEST_CODE_REVIEW_ORDER = 1064
    }
}
