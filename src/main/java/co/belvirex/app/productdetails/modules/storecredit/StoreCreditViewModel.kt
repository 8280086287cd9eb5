/*
 * Turns the policy link click into a one-shot event that the screen observes to open the policy.
 */
package co.belvirex.app.productdetails.modules.storecredit

import androidx.lifecycle.ViewModel
import co.belvirex.app.utils.helpers.SingleLiveEvent

/**
 * Store credit screen: the return policy link opens the policy page.
 */
class StoreCreditViewModel : ViewModel() {

    val returnPolicyLiveEvent = SingleLiveEvent<Unit>()

    fun onLinkClicked() {
        returnPolicyLiveEvent.call()
    }
}
