package co.belvirex.app.models.quadpay

import androidx.annotation.StringRes

/**
 * The QuadPay line under a price: a string resource formatted with installments and the
 * installment price.
 */
data class QuadPayMessage(
    @StringRes val stringRes: Int,
    val installments: Int,
    val price: String
)
