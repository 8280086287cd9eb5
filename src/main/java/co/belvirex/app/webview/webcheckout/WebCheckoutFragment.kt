/*
 * Web page fragment that notices when checkout ends and closes its host with a success result.
 * Each page start is passed to the view model and shows the progress indicator. When the view
 * model fires its finished event, the observer registered in onViewCreated calls checkoutFinished.
 * newInstance stores the address in the arguments under "url".
 */
package co.belvirex.app.webview.webcheckout

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.utils.extensions.setupSingleEventObserver
import co.belvirex.app.utils.extensions.visible
import co.belvirex.app.webview.R
import co.belvirex.app.webview.WebViewFragment

class WebCheckoutFragment : WebViewFragment() {

    /**
     * Scoped to this fragment, so it is created on first use and kept across configuration
     * changes.
     */
    private val viewModel: WebCheckoutViewModel by lazy {
        ViewModelProvider(this).get(WebCheckoutViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupSingleEventObserver(this, observable = viewModel.checkoutFinishedLiveEvent to { checkoutFinished() })
    }

    private fun checkoutFinished() {
        (activity ?: return).apply {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun onPageStarted(url: String?) {
        viewModel.onPageStarted(url)
        // requireView throws if the view is gone; the safe call only skips layouts without the
        // indicator.
        requireView().findViewById<ProgressBar>(R.id.progressIndicator)?.apply {
            visible()
        }
    }

    companion object {

        fun newInstance(url: String): WebCheckoutFragment {
            val fragment = WebCheckoutFragment()
            val args = Bundle().apply {
                putString("url", url)
            }
            fragment.arguments = args
            return fragment
        }
    }
}
