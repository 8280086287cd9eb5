/*
 * Runs a Google Pay checkout against the Storefront API in two stages: a masked wallet supplies
 * the shipping address used to update the checkout, and a full wallet later supplies the payment
 * token and buyer details used to complete it. Completion first writes the wallet email onto the
 * checkout through the regular checkout data source. It then submits a tokenized payment, and if
 * the resulting payment is not yet ready, it polls for the payment before reporting success.
 */
package co.belvirex.app.utils.dataSources.shopify.checkout.googlepay

import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.models.checkout.Payment
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableRequest
import co.belvirex.app.utils.dataSources.shopify.checkout.CheckoutQueries
import co.belvirex.app.utils.dataSources.shopify.checkout.base.BaseCheckoutDataSource
import co.belvirex.app.utils.dataSources.shopify.checkout.checkout.CheckoutDataSource
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.extensions.shopify.asCheckout
import co.belvirex.app.utils.extensions.shopify.asPayment
import co.belvirex.app.utils.enums.IntegrationsValues
import co.belvirex.app.utils.extensions.shopify.mailingAddressInput
import com.google.android.gms.wallet.FullWallet
import com.google.android.gms.wallet.MaskedWallet
import com.shopify.buy3.GraphCallResult
import com.shopify.buy3.Storefront
import com.shopify.buy3.Storefront.TokenizedPaymentInputV2
import com.shopify.buy3.pay.PayAddress
import com.shopify.buy3.pay.PayCart
import com.shopify.buy3.pay.PayHelper
import com.shopify.graphql.support.ID

object GooglePayCheckoutDataSource : BaseCheckoutDataSource(), GooglePayCheckoutDataSourceInterface {

    override fun updateCheckout(id: String, maskedWallet: MaskedWallet, success: (checkout: Checkout) -> Unit, failure: (exception: Exception) -> Unit): CancellableRequest {
        // Success reads the checkout from the shipping address update response and maps it to the
        // app model.
        return ShopifyHelper.mutationCancellableCall(CheckoutQueries.updateCheckoutQuery(ID(id), maskedWallet), {
            success(it.checkoutShippingAddressUpdateV2.checkout.asCheckout())
        }, failure)
    }

    override fun completeCheckout(checkout: Checkout, fullWallet: FullWallet, payCart: PayCart, success: (payment: Payment) -> Unit, failure: (exception: Exception) -> Unit): CancellableRequest? {
        // The token is extracted with the Google Pay integration key, falling back to an empty
        // string when that integration is not configured.
        val paymentToken = PayHelper.extractPaymentToken(fullWallet, IntegrationsValues.getIntegration(IntegrationsValues.GOOGLE_PAY)?.key.orEmpty())
        val address = PayAddress.fromUserAddress(fullWallet.buyerShippingAddress)

        // Without a shop currency code no payment input can be built, so the method returns null
        // here and neither callback is called.
        val paymentInput =
            BelvirexConfiguration.shop?.paymentSettings?.currencyCode?.let {
                TokenizedPaymentInputV2(
                    Storefront.MoneyInput(payCart.totalPrice.toString(), it),
                    paymentToken.token,
                    address.mailingAddressInput,
                    "android_pay",
                    paymentToken.token
                ).setIdentifier(paymentToken.publicKeyHash)
            } ?: return null

        // The returned handle belongs to the email update; the completion request started inside
        // its success callback is not returned to the caller.
        return CheckoutDataSource.updateCheckout(checkout.id, fullWallet.email, {
            completeCheckout(checkout, paymentInput, success, failure)
        }, failure)
    }

    /**
     * Completes with the tokenized payment. While polling, the condition lambda is true for a
     * failed call or for a node that is not a ready Payment, and success fires only once a Payment
     * node can be mapped.
     */
    private fun completeCheckout(checkout: Checkout, paymentInput: TokenizedPaymentInputV2, success: (payment: Payment) -> Unit, failure: (exception: Exception) -> Unit): CancellableRequest {
        return ShopifyHelper.mutationCancellableCall(CheckoutQueries.completeCheckoutQuery(ID(checkout.id), paymentInput), {
            // A null payment is treated as not ready and goes to the polling branch.
            it.checkoutCompleteWithTokenizedPaymentV2.payment.let { payment ->
                // Reports the payment right away when it is ready, otherwise polls for it
                if (payment?.ready == true) {
                    success(payment.asPayment())
                } else {
                    // If the payment wasn't ready immediately, poll until it's ready before telling the user the purchase succeeded.
                    ShopifyHelper.observableCallWithRetry(
                        CheckoutQueries.retrievePaymentQuery(payment?.id),
                        { result -> result is GraphCallResult.Failure || (result as? GraphCallResult.Success<Storefront.QueryRoot>)?.response?.data?.node.let { it as? Storefront.Payment }?.ready != true },
                        { result -> (result.node as? Storefront.Payment)?.asPayment()?.let { payment -> success(payment) } }
                    )
                }
            }
        }, failure)
    }
}
