/*
 * Shared helpers for the account tests. startStore brings the app up through the splash screen,
 * and idleUntil and nextStarted run Robolectric's main looper until something happens. The text
 * and dialog helpers read what is on screen. logIn and openTab put the app into a signed-in state
 * and onto one menu destination. Tests that log in or open screens call startStore first.
 */
package co.belvirex.app.account

import android.app.Activity
import android.content.Intent
import android.os.Looper
import co.belvirex.app.modules.splash.SplashActivity
import co.belvirex.stubserver.StubServer
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Starts the stub server and the app as Android would (splash), so the store's configuration (appId's) is loaded. */
fun startStore(appId: String? = null) {
    StubServer.start()
    // Set before the splash is built, so the splash loads this app; null keeps whatever id is
    // already stored.
    if (appId != null) co.belvirex.app.utils.helpers.PreferencesHelper.appId = appId
    val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
    // The splash counts as done once it starts another activity. The result is ignored, so a
    // splash that never moves on only costs the full wait.
    idleUntil { shadowOf(splash).nextStartedActivity != null }
}

/** Idles the main looper until the condition holds (or about 15 s pass); returns whether it held. */
fun idleUntil(condition: () -> Boolean): Boolean {
    // Each round idles and then checks, so a condition that already holds costs one idle and no
    // sleep.
    repeat(150) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return true
        Thread.sleep(100)
    }
    // Callers that ignore the result carry on after the wait as if nothing happened.
    return false
}

/** Idles until the activity starts another one and returns its intent. */
fun nextStarted(activity: Activity): Intent? {
    var next: Intent? = null
    // The lambda records the intent as a side effect. Starts from the activity are checked before
    // those from the application, and reading one removes it from Robolectric's queue.
    idleUntil { next = shadowOf(activity).nextStartedActivity ?: shadowOf(activity.application).nextStartedActivity; next != null }
    return next
}

/** Every text shown in the latest dialog (title, message, buttons), or empty when none shows. */
fun latestDialogTexts(): List<String> =
    org.robolectric.shadows.ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let(::shownTexts).orEmpty()

/** The texts of the text views shown under [view] (those in hidden parents left out). */
fun shownTexts(view: android.view.View): List<String> = when {
    // A hidden view drops its whole subtree, matching the doc's rule about hidden parents.
    view.visibility != android.view.View.VISIBLE -> emptyList()
    // Buttons are TextViews too, so dialog button labels are collected here.
    view is android.widget.TextView -> listOf(view.text.toString())
    // Children are visited in order, depth first, so texts come out in view-tree order.
    view is android.view.ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
    else -> emptyList()
}

/** The text view under [view] that shows [text], or null. */
fun viewWithText(view: android.view.View, text: String): android.view.View? = when (view) {
    is android.widget.TextView -> view.takeIf { it.text.toString() == text }
    is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { viewWithText(view.getChildAt(it), text) }
    else -> null
}

/** Logs the customer in through the app's user repository, as the login screen does. */
fun logIn(email: String = "jane.doe@example.com", password: String = "password123") {
    // Set by the success callback when the main looper runs it.
    var done = false
    co.belvirex.app.utils.repositories.user.UserRepository.authenticateUser(email = email, password = password,
        success = { done = true }, failure = { throw AssertionError("login failed", it) })
    // check throws IllegalStateException if login does not succeed within idleUntil's wait. A
    // failure callback throws AssertionError carrying the cause instead.
    check(idleUntil { done })
}

/** Starts the main screen and opens one side-menu destination in it, as a tap on its menu entry does. */
fun openTab(destination: String): co.belvirex.app.main.main.MainActivity {
    val app = org.robolectric.RuntimeEnvironment.getApplication()
    // Built the way the app addresses its main screen, for this package.
    val intent = co.belvirex.app.utils.enums.AddressableActivities.MAIN_ACTIVITY.getIntentFor(app.packageName)
    val main = Robolectric.buildActivity(co.belvirex.app.main.main.MainActivity::class.java, intent).setup().get()
    // Lets the main screen finish its startup work before the menu entry is clicked.
    shadowOf(Looper.getMainLooper()).idle()
    // A VIEW-type entry pointing at destination, which is what a tap on a side-menu row hands
    // over; the title just repeats the destination.
    main.onEntryClicked(co.belvirex.app.main.utils.MenuEntry(co.belvirex.app.models.settings.SettingsMenu().apply {
        type = co.belvirex.app.main.utils.MenuEntry.VIEW
        this.destination = destination
        title = destination
    }))
    // Runs the fragment switch the click started, so shownView sees the new fragment.
    shadowOf(Looper.getMainLooper()).idle()
    return main
}

/** The view of the fragment the main screen shows. */
fun co.belvirex.app.main.main.MainActivity.shownView(): android.view.View? =
    supportFragmentManager.findFragmentById(co.belvirex.app.R.id.container)?.view
