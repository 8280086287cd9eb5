/*
 * Holds state shared by subscription address view models: resource ids for the toolbar title and
 * button text, and an error event. It also holds the recharge repository that subclasses use to
 * save. onError turns any failure into a BelvirexError, hides loading, then posts the error.
 */
package co.belvirex.app.address.modules.subscription.base

import androidx.lifecycle.MutableLiveData
import co.belvirex.app.address.modules.base.BaseAddressViewModel
import co.belvirex.app.models.checkout.CheckoutAddress
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.pokos.BelvirexError
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.recharge.RechargeRepository
import co.belvirex.app.utils.repositories.recharge.RechargeRepositoryInterface

/**
 * Defaults to the RechargeRepository object, but any RechargeRepositoryInterface can be passed in.
 */
abstract class BaseSubscriptionAddressViewModel(
    val rechargeRepository: RechargeRepositoryInterface = RechargeRepository
) : BaseAddressViewModel() {

    override val addressLiveData = MutableLiveData<CheckoutAddress>()
    val toolbarTitleLiveData = MutableLiveData<Int>()
    val buttonTextLiveData = MutableLiveData<Int>()
    val showBelvirexErrorLiveEvent = SingleLiveEvent<BelvirexError>()

    init {
        // Set in init, so it is already false before subclass initializers run.
        checkEmailField = false
    }

    /**
     * Only UserException keeps its message; any other throwable or null becomes a default
     * BelvirexError.
     */
    fun onError(throwable: Throwable? = null) {
        val error = when (throwable) {
            is UserException -> BelvirexError(throwable.message, throwable.messageRes)
            else -> BelvirexError()
        }
        // Loading is cleared before the error is posted, so a failed save does not leave the
        // spinner showing.
        hideLoading()
        // postValue lets repository callbacks report errors from any thread.
        showBelvirexErrorLiveEvent.postValue(error)
    }
}
