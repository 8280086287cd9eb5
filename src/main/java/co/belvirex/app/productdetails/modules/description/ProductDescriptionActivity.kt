/*
 * Shows a product description as HTML in a web view under a styled toolbar. onCreate builds the
 * view and subscribes to the view model's HTML live data before passing the intent's
 * "productDescription" extra to the view model. Its output then arrives through htmlObserver and
 * is loaded into the web view.
 */
package co.belvirex.app.productdetails.modules.description

import android.os.Bundle
import android.webkit.WebViewClient

import androidx.lifecycle.ViewModelProvider

import co.belvirex.app.modules.base.BaseToolbarActivity
import co.belvirex.app.productdetails.R
import co.belvirex.app.productdetails.utils.webchromeclients.FullScreenWebChromeClient
import co.belvirex.app.utils.extensions.setupObserver
import co.belvirex.app.utils.extensions.setupToolbar
import co.belvirex.app.utils.extensions.updateBackgroundColor
import co.belvirex.app.utils.extensions.updateToolbarItemsColor

import kotlinx.android.synthetic.main.activity_product_description.*

class ProductDescriptionActivity : BaseToolbarActivity() {

    // Lazy, so the view model is created on first use inside onCreate; ViewModelProvider scoped to
    // this activity returns the same instance across configuration changes.
    private val viewModel by lazy { ViewModelProvider(this).get(ProductDescriptionViewModel::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupView()
        setupObservers()
        // With as?, a missing or non-String extra reaches setup as null instead of throwing
        // ClassCastException.
        viewModel.setup(intent.getSerializableExtra("productDescription") as? String)
    }

    private fun setupView() {
        // setContentView must run before the synthetic toolbar and descriptionWebView references
        // below are used.
        setContentView(R.layout.activity_product_description)
        setupToolbar(toolbar, co.belvirex.app.R.string.description)
        toolbar.updateToolbarItemsColor()
        toolbar.updateBackgroundColor()
        setupWebView()
    }

    private fun setupWebView() {
        descriptionWebView.webViewClient = WebViewClient()
        descriptionWebView.webChromeClient = FullScreenWebChromeClient(this)
        with(descriptionWebView.settings) {
            javaScriptEnabled = true
            builtInZoomControls = true
            loadWithOverviewMode = true
            useWideViewPort = true
            displayZoomControls = false
            allowFileAccess = true
        }
    }

    private fun setupObservers() {
        setupObserver(viewModel.htmlLiveData to ::htmlObserver)
    }

    private fun htmlObserver(descriptionHtml: String) {
        descriptionWebView.loadDataWithBaseURL("", descriptionHtml, "text/html", "UTF-8", "")
    }
}
