/*
 * Shared view model state: a loading flag that keeps its last value, and one-shot error events.
 * All are set with postValue, so they can be called from any thread.
 */
package co.belvirex.app.modules.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.belvirex.app.R
import co.belvirex.app.utils.helpers.SingleLiveEvent

open class BaseViewModel : ViewModel() {

    val loadingLiveData = MutableLiveData<Boolean>()
    val showGenericErrorLiveEvent = SingleLiveEvent<Int>()
    val showErrorLiveEvent = SingleLiveEvent<String>()

    open fun showLoading() {
        loadingLiveData.postValue(true)
    }

    open fun hideLoading() {
        loadingLiveData.postValue(false)
    }

    protected fun showGenericError() {
        // This sends a string resource id, not text; observers must resolve it.
        showGenericErrorLiveEvent.postValue(R.string.something_went_wrong)
    }

    protected fun showError(errorMessage: String) {
        showErrorLiveEvent.postValue(errorMessage)
    }
}
