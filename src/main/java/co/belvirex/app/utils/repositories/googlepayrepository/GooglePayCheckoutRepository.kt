/*
 * Runs a Google Pay purchase for either one product or the whole cart, keeping all progress in
 * this singleton's fields. The expected order is: productCheckout or cartCheckout stores a
 * Checkout; androidPayCheckout builds a PayCart from it and asks for a masked wallet;
 * updateCheckout sends that wallet, applies the first allowed shipping rate, and refreshes both
 * the checkout and the pay cart; requestFullWallet reuses the stored client, cart and masked
 * wallet; and completeAndroidCheckout finishes the payment. Because the fields are shared, only
 * one flow can run at a time, and a later step silently does nothing if an earlier step never set
 * its field.
 */
package co.belvirex.app.utils.repositories.googlepayrepository

import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.models.checkout.ShippingRate
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableRequest
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.dataSources.shopify.checkout.googlepay.GooglePayCheckoutDataSource
import co.belvirex.app.utils.enums.IntegrationsValues
import co.belvirex.app.utils.extensions.orZero
import co.belvirex.app.utils.helpers.safeLet
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository
import co.belvirex.app.utils.repositories.user.UserRepository

import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.wallet.FullWallet
import com.google.android.gms.wallet.MaskedWallet
import com.shopify.buy3.pay.PayCart
import com.shopify.buy3.pay.PayHelper

object GooglePayCheckoutRepository {

    /**
     * Built by androidPayCheckout and rebuilt with shipping amounts by updatePayCartShipping.
     * While it is null, completeAndroidCheckout does nothing.
     */
    private var payCart: PayCart? = null

    /**
     * Set only when a Google Pay key is configured. requestFullWallet passes whatever value is
     * here, including null.
     */
    private var googleApiClient: GoogleApiClient? = null

    /**
     * Only product checkouts use this, so that a new product checkout cancels a creation request
     * that is still pending.
     */
    private var checkoutSubscription: CancellableRequest? = null

    var checkout: Checkout? = null

    var maskedWallet: MaskedWallet? = null

    private var product: CartItem? = null
    /**
     * Decides which success event is logged and whether the cart is cleared after payment.
     */
    private var isCartCheckout = true

    private fun getGooglePayKey(): String? {
        return IntegrationsValues.getIntegration(IntegrationsValues.GOOGLE_PAY)?.key
    }

    fun isGooglePayEnabled(): Boolean = IntegrationsValues.getIntegration(IntegrationsValues.GOOGLE_PAY)?.enabled == true

    // Call product or cart checkout

    fun productCheckout(product: CartItem, success: (Checkout) -> Unit, failure: (Exception) -> Unit) {
        isCartCheckout = false
        this.product = product
        checkout(product, success, failure)
    }

    fun cartCheckout(success: (Checkout) -> Unit, failure: (Exception) -> Unit) {
        isCartCheckout = true
        // Cleared so that a product left over from an earlier product checkout is not logged for a
        // cart purchase.
        product = null
        CheckoutRepository.checkout({
            checkout = it
            success(it)
        }, failure)
    }

    // Build the pay cart and request a masked wallet

    fun androidPayCheckout(client: GoogleApiClient, checkout: Checkout) {

        val builder = PayCart.builder()
        // The shop name and country code fall back to empty strings when the shop configuration is
        // missing.
        builder.merchantName(BelvirexConfiguration.shop?.name.orEmpty())
                .currencyCode(checkout.currencyCode.orEmpty())
                .shippingAddressRequired(checkout.requiresShipping == true)
                .countryCode(BelvirexConfiguration.shop?.paymentSettings?.countryCode?.name.orEmpty())

        // Each product becomes a line item. A missing title, quantity or price becomes an empty
        // string or zero.
        checkout.getProducts().forEach {
            builder.addLineItem(it.title.orEmpty(), it.quantity.orZero(), it.price.orZero())
        }

        payCart = builder.subtotal(checkout.subtotalPrice.orZero())
                .totalPrice(checkout.totalPrice.orZero())
                .taxPrice(checkout.totalTax.orZero())
                .build()

        // With no key, no client is connected and no masked wallet is requested, and
        // googleApiClient keeps any earlier value.
        getGooglePayKey()?.let {
            googleApiClient = client
            googleApiClient?.connect()

            PayHelper.requestMaskedWallet(googleApiClient, payCart, it)
        }
    }

    fun completeAndroidCheckout(fullWallet: FullWallet?, success: () -> Unit, failure: (Exception) -> Unit) {
        // If the checkout, the full wallet or the pay cart is null, nothing runs and neither
        // callback fires.
        safeLet(this.checkout, fullWallet, payCart) { checkout, fullwallet, payCart ->
            GooglePayCheckoutDataSource.completeCheckout(checkout, fullwallet, payCart, {

                // A response that is not ready counts as a payment failure. Its error message is
                // used when present, otherwise a generic text.
                if (it.ready) {
                    if (isCartCheckout) {
                        AnalyticsHelper.logGooglePayCartCheckoutSuccess(checkout, CartRepository, fullWallet?.googleTransactionId.orEmpty())
                        CartRepository.clear()
                    } else {
                        product?.let {
                            AnalyticsHelper.logGooglePayProductCheckoutSuccess(checkout, it, fullWallet?.googleTransactionId.orEmpty())
                        }
                    }
                    success()
                } else {
                    failure(UserException(it.errorMessage ?: "Failed to process payment"))
                }

                // This runs after both the ready and the not-ready outcomes, but not when the data
                // source reports failure through the failure callback. payCart and maskedWallet
                // are not cleared here.
                this.checkout = null
                product = null

            }, failure)
        }
    }

    fun requestFullWallet() {
        requestFullWallet(maskedWallet)
    }

    fun updateCheckout(maskedWallet: MaskedWallet?, success: (List<ShippingRate>) -> Unit, failure: (Exception) -> Unit) {
        // The wallet is stored before the null check so that requestFullWallet can use it later.
        this.maskedWallet = maskedWallet

        safeLet(checkout, this.maskedWallet) { checkout, maskedWallet ->
            GooglePayCheckoutDataSource.updateCheckout(checkout.id, maskedWallet, {
                AnalyticsHelper.logAddedShippingInfo(it.getShippingCheckoutAddress().address)
                GooglePayCheckoutDataSource.fetchShippingRates(checkout.id, {
                    val list = getFilteredShippingRates(it.shippingRates)
                    // The first rate left after filtering is applied automatically. The full list
                    // is still returned, for example to show the choices.
                    val availableShipping = list?.firstOrNull()

                    if (availableShipping != null && list != null) {
                        GooglePayCheckoutDataSource.updateCheckout(checkout.id, availableShipping, {
                            this.checkout = it
                            updatePayCartShipping(it)

                            success(list)
                        }, failure)
                    } else {
                        // A null or empty rate list fails with an exception that has no message.
                        failure(Exception())
                    }
                }, failure)
            }, failure)
        }
    }

    // GooglePay transaction

    private fun checkout(product: CartItem, success: (Checkout) -> Unit, failure: (Exception) -> Unit) {
        // Cancelling first means only the latest product checkout can overwrite checkout and call
        // back with success.
        checkoutSubscription?.cancel()

        checkoutSubscription = GooglePayCheckoutDataSource.createCheckout(listOf(product), UserRepository.userEmail, {
            this.checkout = it
            success(it)
        }, failure)
    }

    private fun requestFullWallet(maskedWallet: MaskedWallet?) {
        PayHelper.requestFullWallet(googleApiClient, payCart, maskedWallet)
    }

    // Local GooglePay transaction flow

    internal fun updatePayCartShipping(checkout: Checkout?) {
        checkout?.let {
            // Keeps the line items and other settings and replaces only the amounts. It does
            // nothing when payCart is null.
            payCart = payCart?.toBuilder()
                    ?.shippingPrice(it.shippingLine?.price.orZero())
                    ?.totalPrice(it.totalPrice.orZero())
                    ?.taxPrice(it.totalTax.orZero())
                    ?.subtotal(it.subtotalPrice.orZero())
                    ?.build()
        }
    }

    // Hides the employee pickup rate for one specific store
    internal fun getFilteredShippingRates(shippingRates: List<ShippingRate>?): List<ShippingRate>? {
        // The rate is removed only when its title matches exactly, so any other spelling of the
        // title passes through.
        return if (ShopifyStoreRepository.checkStore("fnova")) {
            shippingRates?.filter {
                it.title != "FREE Employee HQ Pickup"
            }
        } else {
            shippingRates
        }
    }
}
