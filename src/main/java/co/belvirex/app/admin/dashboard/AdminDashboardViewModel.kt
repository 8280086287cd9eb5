/*
 * Loads the admin's app through the Parse query and exposes the loading flag, the loaded app,
 * error text and two one-shot navigation events for a screen to observe. fetchApp and loadBlocks
 * each raise the loading flag before starting work and lower it in their completion callback. The
 * Parse and blocks sources default to ParseHelper and BlocksDataSource but can be replaced through
 * the constructor.
 */
package co.belvirex.app.admin.dashboard

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import co.belvirex.app.models.app.App
import co.belvirex.app.utils.ParseHelper
import co.belvirex.app.utils.ParseInterface
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.dataSources.shopify.blocks.BlocksDataSource
import co.belvirex.app.utils.dataSources.shopify.blocks.BlocksDataSourceInterface
import co.belvirex.app.utils.helpers.SingleLiveEvent

class AdminDashboardViewModel(
    private val parse: ParseInterface = ParseHelper,
    private val blocksDataSource: BlocksDataSourceInterface = BlocksDataSource
) : ViewModel() {

    val loadingLiveData = MutableLiveData<Boolean>()
    val appLiveData = MutableLiveData<App>()
    val errorLiveData = MutableLiveData<String>()
    val startMainSingleEvent = SingleLiveEvent<Unit>()
    val startAccountSingleEvent = SingleLiveEvent<Unit>()

    /**
     * The query runs only when objectId is non-null, and its success and error callbacks are
     * routed to onParseSuccess and onParseError.
     */
    fun fetchApp(context: Context, objectId: String?) {
        startLoading()
        objectId?.let { applicationId ->
            parse.queryApplication(
                context,
                applicationId,
                {
                    onParseSuccess()
                },
                {
                    onParseError(it)
                }
            )
        }
    }

    private fun onParseSuccess() {
        // The query callback carries no data, so the app is read from BelvirexConfiguration after
        // it succeeds.
        appLiveData.postValue(BelvirexConfiguration.getApp())
        stopLoading()
    }

    private fun startLoading() {
        loadingLiveData.postValue(true)
    }

    private fun stopLoading() {
        loadingLiveData.postValue(false)
    }

    /**
     * Loading is cleared before the error text is posted, so an observer sees the spinner stop
     * before the message arrives.
     */
    private fun onParseError(it: Exception) {
        stopLoading()
        errorLiveData.postValue(it.localizedMessage)
    }

    /**
     * Loading stays raised until processFirstMultiBlock invokes its callback, and only then is the
     * main-screen event fired.
     */
    fun loadBlocks() {
        startLoading()
        blocksDataSource.processFirstMultiBlock {
            stopLoading()
            startMainSingleEvent.call()
        }
    }

    fun manageAccountClicked() {
        startAccountSingleEvent.call()
    }
}
