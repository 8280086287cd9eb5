/*
 * Receives the payment type picked from the payment options dialog.
 */
package co.belvirex.app.utils.listeners

import co.belvirex.app.utils.enums.PaymentType

interface PaymentOptionsDialogListener {
    fun onItemClicked(paymentType: PaymentType)
}
