/*
 * Reuses the parent screen's toolbar, back handling and animations, changing only which fragment
 * fills the container.
 */
package co.belvirex.app.webview.webcheckout

import co.belvirex.app.webview.R
import co.belvirex.app.webview.WebViewActivity

class WebCheckoutActivity : WebViewActivity() {

    override fun setupUrl(url: String) {
        val fragment = WebCheckoutFragment.newInstance(url)
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.container, fragment)
            .commit()
    }
}
