/*
 * Supplies the installment dialog's content. setup() reads the dialog data from the repository,
 * which defaults to the InstallmentPaymentRepository object, and posts it to a single-event live
 * data that the fragment observes.
 */
package co.belvirex.app.productdetails.modules.installmentpaymentdialog

import androidx.lifecycle.ViewModel
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.pokos.InstallmentPaymentDialogData
import co.belvirex.app.utils.repositories.installmentpayments.InstallmentPaymentRepository
import co.belvirex.app.utils.repositories.installmentpayments.InstallmentPaymentRepositoryInterface

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor,
 * which ViewModelProvider's default factory can call.
 */
class InstallmentPaymentDialogViewModel(
    private val installmentPaymentRepository: InstallmentPaymentRepositoryInterface = InstallmentPaymentRepository
) : ViewModel() {

    val installmentPaymentDialogLiveData = SingleLiveEvent<InstallmentPaymentDialogData>()

    fun setup() {
        buildInstallmentPaymentDialogData()
    }
    private fun buildInstallmentPaymentDialogData() {
        installmentPaymentDialogLiveData.postValue(installmentPaymentRepository.getDialogData())
    }
}
