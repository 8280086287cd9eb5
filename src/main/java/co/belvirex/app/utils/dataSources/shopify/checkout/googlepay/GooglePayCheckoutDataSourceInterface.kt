/*
 * Declares the Google Pay checkout contract on top of the base checkout operations: update the
 * checkout from a masked wallet, then complete it from a full wallet and cart, reporting a
 * Payment.
 */
package co.belvirex.app.utils.dataSources.shopify.checkout.googlepay

import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.models.checkout.Payment
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableRequest
import co.belvirex.app.utils.dataSources.shopify.checkout.base.BaseCheckoutDataSourceInterface
import com.google.android.gms.wallet.FullWallet
import com.google.android.gms.wallet.MaskedWallet
import com.shopify.buy3.pay.PayCart

interface GooglePayCheckoutDataSourceInterface : BaseCheckoutDataSourceInterface {

    fun updateCheckout(id: String, maskedWallet: MaskedWallet, success: (checkout: Checkout) -> Unit, failure: (exception: Exception) -> Unit): CancellableRequest

    /**
     * Returns a nullable handle, unlike the masked wallet update, so completion may start no
     * request.
     */
    fun completeCheckout(checkout: Checkout, fullWallet: FullWallet, payCart: PayCart, success: (payment: Payment) -> Unit, failure: (exception: Exception) -> Unit): CancellableRequest?
}
