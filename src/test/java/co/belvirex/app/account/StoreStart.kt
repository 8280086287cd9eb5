package co.belvirex.app.account

import android.app.Activity
import android.content.Intent
import android.os.Looper
import co.belvirex.app.modules.splash.SplashActivity
import co.belvirex.stubserver.StubServer
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Starts the stub server and the app as Android would (splash), so the store's configuration is loaded. */
fun startStore() {
    StubServer.start()
    val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
    idleUntil { shadowOf(splash).nextStartedActivity != null }
}

/** Idles the main looper until the condition holds (or about 15 s pass); returns whether it held. */
fun idleUntil(condition: () -> Boolean): Boolean {
    repeat(150) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return true
        Thread.sleep(100)
    }
    return false
}

/** Idles until the activity starts another one and returns its intent. */
fun nextStarted(activity: Activity): Intent? {
    var next: Intent? = null
    idleUntil { next = shadowOf(activity).nextStartedActivity ?: shadowOf(activity.application).nextStartedActivity; next != null }
    return next
}
