/*
 * Helpers for tests that drive the app under Robolectric. idleUntil alternates simulated
 * main-looper time with real sleeps, so both posted tasks and background work can make progress.
 * startFromSplash uses it to wait for the splash screen's first navigation.
 */
package co.belvirex.app.main

import android.app.Activity
import android.content.Intent
import android.os.Looper
import co.belvirex.app.modules.splash.SplashActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Runs the main looper (its clock too) until [done] holds or about 15 s pass; returns whether it held. */
fun idleUntil(done: () -> Boolean): Boolean {
    repeat(150) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        if (done()) return true
        Thread.sleep(100)
    }
    return false
}

/** Starts the app from its splash screen, so the store is loaded, and returns the intent it opens next. */
fun startFromSplash(): Intent {
    val splash: Activity = Robolectric.buildActivity(SplashActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), SplashActivity::class.java)).setup().get()
    var next: Intent? = null
    // nextStartedActivity removes the intent from the shadow's queue, so it is saved into next as
    // soon as it appears.
    idleUntil { shadowOf(splash).nextStartedActivity?.also { next = it } != null }
    return next ?: error("the splash opened no screen")
}
