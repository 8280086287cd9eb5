/*
 * Starts WebViewActivity with the intent that AddressableActivities builds for it. It checks that
 * an http page loads in the activity's WebView under the given toolbar title, and that a link with
 * another scheme starts a different activity. In setUp, the stub server serves the page on
 * localhost and startFromSplash brings the app up first.
 */
package co.belvirex.app.webview

import android.content.Intent
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import co.belvirex.app.main.idleUntil
import co.belvirex.app.main.startFromSplash
import co.belvirex.app.utils.enums.AddressableActivities
import co.belvirex.stubserver.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest {

    @Before
    fun setUp() {
        StubServer.start()
        startFromSplash()
    }

    private fun start(url: String?, title: String): WebViewActivity {
        val intent: Intent = AddressableActivities.WEBVIEW_ACTIVITY.getIntentFor(RuntimeEnvironment.getApplication().packageName).apply {
            putExtra("url", url)
            putExtra("title", title)
        }
        // setup() runs the activity through create, start and resume, so the page load has begun
        // before the test looks.
        return Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
    }

    private fun WebViewActivity.webView(): WebView? {
        // Searches the view tree depth first and returns the first WebView it meets, or null if
        // there is none.
        fun find(v: android.view.View): WebView? = v as? WebView ?: (v as? android.view.ViewGroup)?.children?.firstNotNullOfOrNull { find(it) }
        return find(window.decorView)
    }

    @Test
    fun pageLoadsUnderItsTitleAndAWhatsAppLinkIsHandedOff() {
        val page = start("http://localhost:1337/static/pages/faq.html", "FAQ")
        assertEquals("FAQ", page.findViewById<Toolbar>(R.id.toolbar).title)
        // idleUntil runs the looper until the WebView reports this URL as its last load, so the
        // check waits for the load rather than racing it.
        assertTrue(idleUntil { page.webView()?.let { shadowOf(it).lastLoadedUrl } == "http://localhost:1337/static/pages/faq.html" })

        val chat = start("whatsapp://send?phone=15550100", "Chat")
        // The link is not loaded in the page; it becomes the data of the next started activity's
        // intent.
        assertEquals("whatsapp://send?phone=15550100", shadowOf(chat).nextStartedActivity.dataString)
    }
}
