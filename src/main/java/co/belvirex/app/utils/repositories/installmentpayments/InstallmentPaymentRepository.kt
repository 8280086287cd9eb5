/*
 * Maps the installment payment entry in the app configuration's settings to what the UI needs: an
 * enabled flag, a logo drawable, a PaymentType and dialog data. The logo and payment type lookups
 * match the provider name against each InstallmentPaymentType's paymentName, and an unknown name
 * gives null. getDialogData builds on the logo lookup, so dialog data exists only for providers
 * that have a logo.
 */
package co.belvirex.app.utils.repositories.installmentpayments

import co.belvirex.app.R
import co.belvirex.app.models.settings.InstallmentPayment
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.enums.InstallmentPaymentType
import co.belvirex.app.utils.enums.PaymentType
import co.belvirex.app.utils.extensions.isNotNull
import co.belvirex.app.utils.pokos.InstallmentPaymentDialogData

object InstallmentPaymentRepository : InstallmentPaymentRepositoryInterface {

    /**
     * Read from BelvirexConfiguration.app on every use, so a configuration loaded later is seen.
     */
    private val installmentPayment: InstallmentPayment? get() = BelvirexConfiguration.app?.settings?.installmentPayment

    /**
     * True whenever settings hold an installment payment entry, even one whose name matches no
     * known provider, in which case logo, type and dialog data are all null.
     */
    override fun installmentPaymentIsEnabled(): Boolean {
        return installmentPayment.isNotNull()
    }

    override fun getInstallmentPaymentLogo(): Int? {
        return when (installmentPayment?.name ?: "") {
            InstallmentPaymentType.QUADPAY.paymentName -> R.drawable.ic_quadpay_logo
            InstallmentPaymentType.AFTERPAY.paymentName -> R.drawable.ic_afterpay_logo
            InstallmentPaymentType.AFFIRM.paymentName -> R.drawable.ic_affirm_logo
            InstallmentPaymentType.KLARNA.paymentName -> R.drawable.ic_klarna_logo
            InstallmentPaymentType.SEZZLE.paymentName -> R.drawable.ic_sezzle_logo
            else -> null
        }
    }

    override fun getPaymentType(): PaymentType? {
        // Uses the same name matching as getInstallmentPaymentLogo, so a provider added to one
        // when block needs adding to the other for logo and payment type to agree.
        return when (installmentPayment?.name ?: "") {
            InstallmentPaymentType.QUADPAY.paymentName -> PaymentType.QUAD_PAY
            InstallmentPaymentType.AFTERPAY.paymentName -> PaymentType.AFTER_PAY
            InstallmentPaymentType.AFFIRM.paymentName -> PaymentType.AFFIRM
            InstallmentPaymentType.KLARNA.paymentName -> PaymentType.KLARNA
            InstallmentPaymentType.SEZZLE.paymentName -> PaymentType.SEZZLE
            else -> null
        }
    }

    override fun getDialogData(): InstallmentPaymentDialogData? {
        // Returns null early when the name matches no provider, so callers can treat null as
        // nothing to show.
        val logo = getInstallmentPaymentLogo() ?: return null
        // Metadata entries 1 through 8 fill the eight text values in order, and an absent list or
        // index yields an empty string instead of failing.
        return InstallmentPaymentDialogData(
            logo,
            installmentPayment?.metadata?.getOrNull(1) ?: "",
            installmentPayment?.metadata?.getOrNull(2) ?: "",
            installmentPayment?.metadata?.getOrNull(3) ?: "",
            installmentPayment?.metadata?.getOrNull(4) ?: "",
            installmentPayment?.metadata?.getOrNull(5) ?: "",
            installmentPayment?.metadata?.getOrNull(6) ?: "",
            installmentPayment?.metadata?.getOrNull(7) ?: "",
            installmentPayment?.metadata?.getOrNull(8) ?: ""
        )
    }
}
