/*
 * Each payment option carries its menu icon, its label and a native flag. isNativeCheckout exposes
 * that flag both as a property and as a method.
 */
package co.belvirex.app.utils.enums

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import co.belvirex.app.R

/**
 * The ways to pay; a credit card is paid in the app, the others (Recharge too) on a web checkout.
 */
enum class PaymentType(@DrawableRes val menuIconResource: Int, @StringRes val labelResource: Int, private val native: Boolean) {
    CREDIT_CARD(R.drawable.ic_credit_card_payment, R.string.payment_credit_card, true),
    WEB_CHECKOUT(R.drawable.ic_web_checkout_payment, R.string.payment_web_checkout, false),
    RECHARGE(R.drawable.ic_recharge, R.string.payment_recharge, false),
    QUAD_PAY(R.drawable.ic_quadpay_logo, R.string.payment_quadpay, false),
    AFTER_PAY(R.drawable.ic_afterpay_logo, R.string.payment_afterpay, false),
    AFFIRM(R.drawable.ic_affirm_logo, R.string.payment_affirm, false),
    KLARNA(R.drawable.ic_klarna_logo, R.string.payment_klarna, false),
    SEZZLE(R.drawable.ic_sezzle_logo, R.string.payment_sezzle, false);

    /**
     * The JvmName moves the getter off the JVM name isNativeCheckout, which the isNativeCheckout()
     * method below already uses and would otherwise clash with.
     */
    @get:JvmName("isNativeCheckoutValue")
    val isNativeCheckout: Boolean
        get() = native

    fun isNativeCheckout(): Boolean = native

    /** Logo of the checkout's payment row: the menu's icon. */
    @get:DrawableRes
    val logoResource: Int
        get() = menuIconResource
}
