/*
 * Decides which checkout flows and payment types to offer, based on the app configuration and the
 * user's login state. getCheckoutOptions picks one of four cases in priority order. The
 * payment-method case relies on getPaymentOptions, which builds the list from the configured
 * methods, adds an installment type and makes sure credit card is present.
 */
package co.belvirex.app.utils.repositories.checkoutrouting

import co.belvirex.app.models.CheckoutOption
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.enums.CheckoutNavigation
import co.belvirex.app.utils.enums.PaymentType
import co.belvirex.app.utils.extensions.orFalse
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.app.utils.repositories.installmentpayments.InstallmentPaymentRepository
import co.belvirex.app.utils.repositories.user.UserRepository

object CheckoutRoutingRepository {

    private val hasNativeCheckout get() = BelvirexConfiguration.app?.nativeCheckout.orFalse()

    /**
     * True only when the configured payment-method list is both non-null and non-empty.
     */
    private val hasPaymentMethods get() = !BelvirexConfiguration.app?.settings?.paymentMethods.isNullOrEmpty()

    /**
     * True only when the theme requires sign-in and the user is not logged in; both this getter
     * and isSignInRequired check the login state.
     */
    val shouldSignIn: Boolean get() = isSignInRequired && !UserRepository.isUserLoggedIn()

    private val isSignInRequired get() = BelvirexConfiguration.app?.settings?.themeOptions?.signInRequired.orFalse() && !UserRepository.isUserLoggedIn()

    /**
     * Each payment type becomes a NATIVE or WEB option according to isNativeCheckout, and list
     * order is kept.
     */
    private fun getCheckoutOptionsForPayments(): List<CheckoutOption> = getPaymentOptions().map {
        CheckoutOption(if (it.isNativeCheckout) CheckoutNavigation.NATIVE else CheckoutNavigation.WEB, it)
    }

    fun getPaymentOptions(): List<PaymentType> {
        // A null configuration chain gives an empty mutable list, so the later additions still
        // work.
        val paymentOptions = BelvirexConfiguration.app?.settings?.paymentMethods?.map { it.getPaymentType() }?.toMutableList() ?: arrayListOf()

        checkInstallmentPayment(paymentOptions)

        // Credit card is always offered, placed first when missing
        if (paymentOptions.isEmpty() || !paymentOptions.contains(PaymentType.CREDIT_CARD)) {
            // Example: configured [A, B] plus installment type C gives [CREDIT_CARD, A, B, C].
            paymentOptions.add(0, PaymentType.CREDIT_CARD)
        }

        return paymentOptions
    }

    /**
     * Branches are checked top down, so subscription products force a single RECHARGE web option
     * whatever the native settings are.
     */
    fun getCheckoutOptions() = when {
        CheckoutRepository.hasSubscriptionProducts -> listOf(CheckoutOption(CheckoutNavigation.WEB, PaymentType.RECHARGE))
        hasNativeCheckout  && hasPaymentMethods -> getCheckoutOptionsForPayments()
        hasNativeCheckout  -> listOf(CheckoutOption(CheckoutNavigation.NATIVE, PaymentType.CREDIT_CARD))
        else -> listOf(CheckoutOption(CheckoutNavigation.WEB, PaymentType.WEB_CHECKOUT))
    }

    /**
     * True only when the fullWebCheckout flag is set and the given type is non-null and not
     * native.
     */
    fun isFullWebCheckout(paymentType: PaymentType?) = BelvirexConfiguration.app?.settings?.themeOptions?.fullWebCheckout.orFalse() && paymentType != null && !paymentType.isNativeCheckout

    /**
     * Appends the installment type only when installments are enabled and getPaymentType returns
     * non-null; a null list is ignored.
     */
    private fun checkInstallmentPayment(paymentOptions: MutableList<PaymentType>?) {
        if (InstallmentPaymentRepository.installmentPaymentIsEnabled()) {
            InstallmentPaymentRepository.getPaymentType()?.let { paymentOptions?.add(it) }
        }
    }
}
