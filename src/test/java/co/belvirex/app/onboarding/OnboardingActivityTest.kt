/*
 * Tests the onboarding screen reached through the real splash flow. Setup loads the store that
 * shows onboarding and keeps the intent the splash produced, and each test builds the activity
 * from that intent. The tests check which screens the buttons start, how results from the sign-in
 * screen are handled, and that launch extras survive a skip.
 */
package co.belvirex.app.onboarding

import android.app.Activity
import android.content.Intent
import co.belvirex.app.main.startFromSplash
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.stubserver.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OnboardingActivityTest {

    private lateinit var intent: Intent

    @Before
    fun setUp() {
        StubServer.start()
        // The Urban Planet store shows onboarding on its first launch.
        PreferencesHelper.appId = "UrbPlnt002"
        intent = startFromSplash()
        assertEquals(OnboardingActivity::class.java.name, intent.component!!.className)
    }

    private fun start(): OnboardingActivity = Robolectric.buildActivity(OnboardingActivity::class.java, intent).setup().get()

    @Test
    fun logInAndCreateAccountOpenAuthenticationAndALoginGoesOnToMain() {
        val onboarding = start()
        onboarding.findViewById<android.view.View>(R.id.loginButton).performClick()
        // nextStartedActivityForResult removes the entry it returns, so the next click's request
        // is read fresh.
        val login = shadowOf(onboarding).nextStartedActivityForResult
        assertEquals("co.belvirex.app.account.modules.userauthentication.UserAuthenticationActivity", login.intent.component!!.className)
        assertEquals(44, login.requestCode)
        // The default passed is the opposite of the expected value, so a missing extra fails the
        // check.
        assertFalse(login.intent.getBooleanExtra("isSignUp", true))

        onboarding.findViewById<android.view.View>(R.id.createAccountButton).performClick()
        val signUp = shadowOf(onboarding).nextStartedActivityForResult
        assertTrue(signUp.intent.getBooleanExtra("isSignUp", false))

        // A cancelled login stays here; a successful one goes on to the main screen.
        shadowOf(onboarding).receiveResult(signUp.intent, Activity.RESULT_CANCELED, null)
        assertFalse(onboarding.isFinishing)
        // Results are matched by the intent that was started, so this OK result answers the login
        // request.
        shadowOf(onboarding).receiveResult(login.intent, Activity.RESULT_OK, null)
        assertEquals("co.belvirex.app.main.main.MainActivity", shadowOf(onboarding).nextStartedActivity.component!!.className)
        assertTrue(onboarding.isFinishing)
    }

    @Test
    fun skipOpensTheMainScreenWithTheLaunchExtras() {
        // The extra goes on the splash's intent before the activity is built, so onboarding
        // receives it as a launch extra.
        intent.putExtra("product_id", "7000000001")
        val onboarding = start()
        onboarding.findViewById<android.view.View>(R.id.skipLabel).performClick()
        val main = shadowOf(onboarding).nextStartedActivity
        assertEquals("co.belvirex.app.main.main.MainActivity", main.component!!.className)
        assertEquals("7000000001", main.getStringExtra("product_id"))
        assertTrue(onboarding.isFinishing)
    }
}
