/*
 * Routes each URL reported by the web view to one of three outputs: the start event, the load
 * stream or the finish event.
 */
package co.belvirex.app.webview

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.belvirex.app.utils.helpers.SingleLiveEvent

class WebViewViewModel : ViewModel() {

    /**
     * As a plain MutableLiveData it keeps its last URL and hands it again to any new observer.
     */
    val loadUrlLiveData = MutableLiveData<String>()
    val startWhatsAppLiveData = SingleLiveEvent<String>()
    val finishActivityLiveData = SingleLiveEvent<Unit>()

    fun onNewUrlReceived(url: String?) {
        if (url != null) {
            // The prefix test is case-sensitive, so "WHATSAPP:x" is loaded as an ordinary page.
            if (url.startsWith(WHATSAPP_START_URL)) {
                startWhatsAppLiveData.value = url
            } else {
                loadUrlLiveData.value = url
            }
        } else {
            finishActivityLiveData.call()
        }
    }

    companion object {
        private const val WHATSAPP_START_URL = "whatsapp:"
    }
}
