package co.belvirex.app.models

import co.belvirex.app.utils.enums.CheckoutNavigation
import co.belvirex.app.utils.enums.PaymentType

/**
 * A way to pay the cart: where the checkout goes (native screens or web) and the payment type.
 */
data class CheckoutOption(
    val navigation: CheckoutNavigation,
    val paymentType: PaymentType
)
