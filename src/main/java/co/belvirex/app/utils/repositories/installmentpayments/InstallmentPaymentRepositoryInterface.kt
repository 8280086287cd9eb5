/*
 * Contract for the installment payment lookups: whether one is configured, its logo, its payment
 * type and its dialog data.
 */
package co.belvirex.app.utils.repositories.installmentpayments

import co.belvirex.app.utils.enums.PaymentType
import co.belvirex.app.utils.pokos.InstallmentPaymentDialogData

interface InstallmentPaymentRepositoryInterface {
    fun installmentPaymentIsEnabled(): Boolean
    fun getInstallmentPaymentLogo(): Int?
    fun getPaymentType(): PaymentType?
    fun getDialogData(): InstallmentPaymentDialogData?
}
