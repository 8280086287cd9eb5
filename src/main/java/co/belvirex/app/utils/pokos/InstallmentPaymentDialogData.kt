/*
 * Logo and texts for an installment payment dialog: a heading plus three titled sections on
 * choosing the payment, how to pay and when to pay.
 */
package co.belvirex.app.utils.pokos

import androidx.annotation.DrawableRes

data class InstallmentPaymentDialogData(
    @DrawableRes val paymentMethodLogo: Int,
    val paymentTitle: String,
    val paymentDescription: String,
    val choosePaymentTitle: String,
    val choosePaymentDescription: String,
    val howToPayTitle: String,
    val howToPayDescription: String,
    val whenToPayTitle: String,
    val whenToPayDescription: String
)
