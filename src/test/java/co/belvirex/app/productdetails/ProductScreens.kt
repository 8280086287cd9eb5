/*
 * Gives the product screen tests one stub store loaded through the app's own start, a polling wait
 * on the main looper, a screen starter and a screenshot writer. loadStore keeps its work across
 * tests: the running server, the URL overrides and the loaded App record stay in place, so later
 * calls return early.
 */
package co.belvirex.app.productdetails

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import co.belvirex.app.R
import co.belvirex.app.modules.splash.SplashActivity
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.dataSources.parse.ConfigDataSource
import co.belvirex.stubserver.StubServer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.BindException

/** Shared steps of the product screens' tests: the store loaded as the app loads it, and waiting. */
object ProductScreens {

    /** Starts the stub server and, once, the app's start so the store's App record is loaded. */
    fun loadStore() {
        if (!StubServer.isRunning) {
            // The machine is shared: when the shipped port is taken, the settings point at another.
            try { StubServer.start() } catch (e: BindException) { StubServer.start(0) }
        }
        // When the server runs on a port other than the shipped one, the app's server URLs are
        // pointed at its actual base URL, so parse and integrations calls reach it.
        if (!StubServer.baseUrl.contains(":${StubServer.PORT}/")) {
            ConfigDataSource.overrides[R.string.parse_server_url] = StubServer.baseUrl + "parse/"
            ConfigDataSource.overrides[R.string.integrations_server_url] = StubServer.baseUrl + "integrations/"
        }
        // The App record already belongs to the stub store, so the splash need not run again.
        if (BelvirexConfiguration.getApp()?.objectId == "BvxStore01") return
        val splash = Robolectric.buildActivity(SplashActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), SplashActivity::class.java)).setup().get()
        // The splash starts its next screen only once its start work is done, which is the sign
        // that the store is loaded.
        waitUntil { shadowOf(splash).nextStartedActivity != null }
    }

    /** Idles the main looper until [done] holds (or about 15 s pass); returns whether it held. */
    fun waitUntil(done: () -> Boolean): Boolean {
        // 150 rounds of idling plus a 100 ms sleep give the limit of about 15 s; the condition is
        // checked right after each idle, so queued work it waits on has had a chance to run.
        repeat(150) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(100)
        }
        return false
    }

    /**
     * extras runs with the new intent as its receiver, so callers write putExtra calls directly;
     * setup takes the screen through create, start and resume.
     */
    fun <T : Activity> start(cls: Class<T>, extras: Intent.() -> Unit): T =
        Robolectric.buildActivity(cls, Intent(RuntimeEnvironment.getApplication(), cls).apply(extras)).setup().get()

    /** Writes the screen to target/screens/<name>.png (for looking at a run). */
    fun screenshot(activity: Activity, name: String) {
        val root = activity.window.decorView
        // A window not yet laid out has no size, and a bitmap of zero width or height cannot be
        // made, so nothing is written.
        if (root.width == 0 || root.height == 0) return
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory; missing folders are made first.
        File("target/screens/$name.png").apply { parentFile.mkdirs() }.outputStream().use {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
    }
}
