/*
 * Fetches a referral offer code once, when the view model is constructed, and publishes it for
 * ReferFriendActivity. When the data source is disabled, no loading is shown and no code is ever
 * emitted.
 */
package co.belvirex.app.account.modules.referfriend

import androidx.lifecycle.MutableLiveData
import co.belvirex.app.modules.base.BaseViewModel
import co.belvirex.app.utils.dataSources.referfriend.ReferFriendDataSource
import co.belvirex.app.utils.dataSources.referfriend.TalkableDataSource

class ReferFriendViewModel(
    referFriendDataSource: ReferFriendDataSource = TalkableDataSource
) : BaseViewModel() {

    val offerCodeLiveData: MutableLiveData<String> = MutableLiveData()

    init {
        if (referFriendDataSource.isEnabled()) {
            showLoading()

            // Loading is hidden on both outcomes; a failure emits no code, leaving the container
            // empty.
            referFriendDataSource.loadOffer(
                completion = { offerCode ->
                    offerCodeLiveData.postValue(offerCode)
                    hideLoading()
                },
                failure = {
                    hideLoading()
                }
            )
        }
    }
}
