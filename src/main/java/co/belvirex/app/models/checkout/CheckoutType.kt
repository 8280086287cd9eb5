/*
 * Maps a payment type to the checkout kind that analytics reports, with rawValue as the reported
 * text.
 */
package co.belvirex.app.models.checkout

import co.belvirex.app.utils.enums.PaymentType

/**
 * How a checkout is completed, as reported to analytics.
 */
enum class CheckoutType(val rawValue: String) {
    NATIVE("native"),
    WEB("web"),
    SUBSCRIPTION("subscription");

    companion object {
        /**
         * RECHARGE is tested first, so it gives SUBSCRIPTION whatever its native flag says. Every
         * other type becomes NATIVE or WEB by its flag.
         */
        fun getFromPaymentType(paymentType: PaymentType): CheckoutType = when {
            paymentType == PaymentType.RECHARGE -> SUBSCRIPTION
            paymentType.isNativeCheckout -> NATIVE
            else -> WEB
        }
    }
}
