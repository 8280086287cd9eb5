/*
 * Shows a web page in a fragment under a toolbar, taking the address, title and an animation flag
 * from the launching intent. onCreate sets the layout and then builds the view, so the container
 * and toolbar exist before they are looked up. Subclasses override setupUrl to put a different
 * fragment in the same container. Back and home both close the screen, then apply custom
 * animations when "should_animate" is true.
 */
package co.belvirex.app.webview

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import co.belvirex.app.modules.base.BaseToolbarActivity
import co.belvirex.app.utils.extensions.setupToolbar
import co.belvirex.app.utils.extensions.updateBackgroundColor
import co.belvirex.app.utils.extensions.updateToolbarItemsColor

open class WebViewActivity : BaseToolbarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        setupView()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        verifyTransitionAnimation()
    }

    override fun onHomeClicked() {
        finish()
        verifyTransitionAnimation()
    }

    private fun setupView() {
        // The fragment is added only when the container is empty, because after recreation the
        // fragment manager has already restored it; without an "url" extra nothing is added.
        intent.getStringExtra("url")?.takeIf { supportFragmentManager.findFragmentById(R.id.container) == null }?.run {
            setupUrl(this)
        }
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setupToolbar(
            toolbar,
            intent.getStringExtra("title")
        )
        toolbar.updateToolbarItemsColor()
        toolbar.updateBackgroundColor()
    }

    open fun setupUrl(url: String) {
        val fragment = WebViewFragment.newInstance(url)
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.container, fragment)
            .commit()
    }

    private fun verifyTransitionAnimation() {
        if (intent.getBooleanExtra("should_animate", false)) {
            overridePendingTransition(co.belvirex.app.R.anim.left_to_right, co.belvirex.app.R.anim.right_to_left)
        }
    }
}
