/*
 * Hosts a WebView built in code and drives it through WebViewViewModel. The first URL, and every
 * link the WebView meets that is not http or https, go to onNewUrlReceived. The fragment then acts
 * on what the view model posts: loadUrlLiveData loads a page, startWhatsAppLiveData opens an
 * external activity, and finishActivityLiveData finishes the host activity. The WebViewClient
 * shows the progress indicator at each page start, through the overridable onPageStarted, and
 * hides it when the page finishes.
 */
package co.belvirex.app.webview

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.R
import co.belvirex.app.modules.base.BaseFragment
import co.belvirex.app.utils.extensions.gone
import co.belvirex.app.utils.extensions.setupObserver
import co.belvirex.app.utils.extensions.setupSingleEventObserver
import co.belvirex.app.utils.extensions.visible

/**
 * Shows the page of the "url" argument. Links stay in the view, "whatsapp:" links go to WhatsApp;
 * subclasses can watch each page start through onPageStarted.
 */
open class WebViewFragment : BaseFragment() {

    private val webViewModel: WebViewViewModel by lazy {
        ViewModelProvider(this).get(WebViewViewModel::class.java)
    }

    /**
     * Both are set in onCreateView, so they can only be used once the view exists.
     */
    private lateinit var webView: WebView
    private lateinit var progressIndicator: ProgressBar

    /** A web view under a centred progress indicator; no layout resource is needed. */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        webView = WebView(context)
        // The id lets other code find the indicator in the view tree.
        progressIndicator = ProgressBar(context).apply { id = R.id.progressIndicator }
        return FrameLayout(context).apply {
            addView(webView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            addView(progressIndicator, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER
            ))
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // JavaScript and DOM storage are on for pages that need them. Overview mode together with
        // the wide viewport fits wide pages to the screen width.
        with(webView.settings) {
            javaScriptEnabled = true
            domStorageEnabled = true
            loadWithOverviewMode = true
            useWideViewPort = true
        }
        webView.webViewClient = object : WebViewClient() {
            // Any URL not starting with "http" goes to the view model, and returning true keeps
            // the WebView from loading it. http and https return false and load in place. For
            // example, a "whatsapp:" link goes to onNewUrlReceived, while an https address stays
            // in the view.
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val url = request.url?.toString()
                return if (url != null && !url.startsWith("http")) {
                    webViewModel.onNewUrlReceived(url)
                    true
                } else false
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // Forwards the event to the fragment so subclasses can react. An override that
                // skips super never shows the indicator.
                this@WebViewFragment.onPageStarted(url)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Skipped once the fragment is no longer added, so detached views are left alone.
                if (isAdded) progressIndicator.gone()
            }
        }

        // Nothing here loads a URL directly; every load, including the first, arrives through
        // loadUrlLiveData.
        setupObserver(webViewModel.loadUrlLiveData to { url: String -> webView.loadUrl(url) })
        setupObserver(webViewModel.startWhatsAppLiveData to ::openWhatsApp)
        setupSingleEventObserver(webViewModel.finishActivityLiveData to { activity?.finish() })

        // Runs only on first creation. A recreated fragment gets the same view model from
        // ViewModelProvider, so the argument is not handed over again. A missing argument passes
        // null.
        if (savedInstanceState == null) webViewModel.onNewUrlReceived(arguments?.getString("url"))
    }

    /** Called when a page starts loading; shows the progress indicator. */
    open fun onPageStarted(url: String?) {
        progressIndicator.visible()
    }

    private fun openWhatsApp(url: String) {
        try {
            // ACTION_VIEW lets the system pick the app that handles the URL's scheme.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            // WhatsApp is not installed; the page stays as it is.
        }
    }

    companion object {
        /**
         * Stores the URL under "url", the key onViewCreated reads.
         */
        fun newInstance(url: String): WebViewFragment = WebViewFragment().apply {
            arguments = Bundle().apply { putString("url", url) }
        }
    }
}
