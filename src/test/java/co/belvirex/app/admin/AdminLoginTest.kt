/*
 * Follows an admin from the splash screen through onboarding and login to the dashboard, and then
 * into the store preview and back out. The helper next() consumes the next started intent, and the
 * test builds each following activity from it by hand. logIn() types the credentials and reports
 * the message of any dialog the attempt raises. It returns null when the login screen finishes
 * instead. A stub server is started, and a config override is set before each test and cleared
 * after it.
 */
package co.belvirex.app.admin

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import co.belvirex.app.admin.dashboard.AdminDashboardActivity
import co.belvirex.app.admin.login.AdminLoginActivity
import co.belvirex.app.admin.onboarding.AdminOnboardingActivity
import co.belvirex.app.main.idleUntil
import co.belvirex.app.main.main.MainActivity
import co.belvirex.app.main.startFromSplash
import co.belvirex.app.utils.dataSources.parse.ConfigDataSource
import co.belvirex.stubserver.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AdminLoginTest {

    @Before
    fun setUp() {
        StubServer.start()
        // Keyed by resource id; the same map is cleared in tearDown so later tests see no
        // override.
        ConfigDataSource.overrides[co.belvirex.app.R.string.parse_is_production] = "false"
    }

    @After
    fun tearDown() {
        ConfigDataSource.overrides.clear()
    }

    private fun Activity.next(): Intent {
        var next: Intent? = null
        // nextStartedActivity removes the intent it returns, so it is captured in the same check
        // that sees it.
        assertTrue(idleUntil { shadowOf(this).nextStartedActivity?.also { next = it } != null })
        return next!!
    }

    private fun AdminLoginActivity.logIn(email: String, password: String): String? {
        // Taps closer than the login button's guard interval are dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Clears earlier dialogs, so the wait below cannot be satisfied by the previous attempt's
        // error.
        ShadowDialog.reset()
        findViewById<EditText>(R.id.emailAddressEditText).setText(email)
        findViewById<EditText>(R.id.passwordEditText).setText(password)
        findViewById<View>(R.id.loginButton).performClick()
        // An attempt ends either with a dialog, which is a refusal, or with the screen finishing,
        // which is a successful login.
        idleUntil { ShadowDialog.getLatestDialog() != null || isFinishing }
        // Returns the AlertDialog's message text, or null when no dialog was raised.
        return (ShadowDialog.getLatestDialog() as? AlertDialog)?.findViewById<TextView>(android.R.id.message)?.text?.toString()
    }

    @Test
    fun adminLogsInAfterAWrongPasswordAndPreviewsTheStore() {
        val first = startFromSplash()
        assertEquals(AdminOnboardingActivity::class.java.name, first.component!!.className)
        val onboarding = Robolectric.buildActivity(AdminOnboardingActivity::class.java, first).setup().get()
        onboarding.findViewById<View>(R.id.nextViewButton).performClick()
        val loginIntent = onboarding.next()
        val login = Robolectric.buildActivity(AdminLoginActivity::class.java, loginIntent).setup().get()

        val app = login.application
        // An email without "@" is refused with the email error, and a blank password with the
        // password error.
        assertEquals(app.getString(co.belvirex.app.R.string.email_error_message), login.logIn("admin.belvirex.co", "belvirex-admin"))
        assertEquals(app.getString(co.belvirex.app.R.string.password_error_message), login.logIn("admin@belvirex.co", " "))
        val refused = login.logIn("admin@belvirex.co", "wrong-password")
        // A well-formed but wrong password is refused with a message that is neither of the local
        // validation errors.
        assertTrue(refused != null && refused != app.getString(co.belvirex.app.R.string.password_error_message))

        // Null means no dialog was raised, so the login screen finished and went on to the
        // dashboard.
        assertEquals(null, login.logIn("admin@belvirex.co", "belvirex-admin"))
        val dashboardIntent = login.next()
        assertEquals(AdminDashboardActivity::class.java.name, dashboardIntent.component!!.className)

        val dashboard = Robolectric.buildActivity(AdminDashboardActivity::class.java, dashboardIntent).setup().get()
        val title = dashboard.findViewById<TextView>(R.id.appTitle)
        assertTrue(idleUntil { title.text.isNotEmpty() })
        dashboard.findViewById<View>(R.id.preview).performClick()
        val preview = dashboard.next()
        // The dashboard's preview opens the main screen with show_exit_preview set, which makes
        // the exit button visible.
        assertTrue(preview.getBooleanExtra("show_exit_preview", false))

        val main = Robolectric.buildActivity(MainActivity::class.java, preview).setup().get()
        val exit = main.findViewById<View>(co.belvirex.app.R.id.exitPreview)
        assertEquals(View.VISIBLE, exit.visibility)
        exit.performClick()
        // Tapping exit finishes the main screen rather than opening another one.
        assertTrue(main.isFinishing)
    }
}
