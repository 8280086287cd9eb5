package co.belvirex.app.productdetails.modules.details

import androidx.lifecycle.MutableLiveData

/**
 * Posts the boolean value that receives in livedata receiver
 *
 **/
internal class BooleanLiveDataPoster(
    private val liveData: MutableLiveData<Boolean>
) : (Boolean) -> Unit {

    /**
     * Uses postValue, so callers on any thread may publish the value.
     */
    override fun invoke(value: Boolean) {
        liveData.postValue(value)
    }
}
