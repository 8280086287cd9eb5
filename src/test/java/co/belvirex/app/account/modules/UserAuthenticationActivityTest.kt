/*
 * Drives UserAuthenticationActivity end to end against the stub server. It covers a login that
 * returns the requested payment type, a sign-up that signs the new customer in, the error dialogs
 * for a wrong password and a taken email, and the reset-password dialog. Each test types into the
 * real fields, clicks the real buttons and waits on the main looper.
 */
package co.belvirex.app.account.modules

import android.app.Activity
import android.content.Intent
import android.widget.Button
import android.widget.EditText
import co.belvirex.app.R
import android.content.DialogInterface
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import co.belvirex.app.account.idleUntil
import co.belvirex.app.account.latestDialogTexts
import org.robolectric.shadows.ShadowDialog
import co.belvirex.app.account.modules.userauthentication.UserAuthenticationActivity
import co.belvirex.app.account.startStore
import co.belvirex.app.utils.enums.PaymentType
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.repositories.user.UserRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UserAuthenticationActivityTest {

    @Before
    fun setUp() {
        // Every test talks to the store, so its configuration must be loaded first.
        startStore()
    }

    private fun start(vararg extras: Pair<String, Any>): Activity {
        // The intent names the activity class so extras can be attached before Robolectric builds
        // it.
        val intent = Intent().setClassName(RuntimeEnvironment.getApplication(), "co.belvirex.app.account.modules.userauthentication.UserAuthenticationActivity")
        // Booleans go in as booleans and anything else as Serializable, so a value that is neither
        // throws ClassCastException.
        extras.forEach { (key, value) -> if (value is Boolean) intent.putExtra(key, value) else intent.putExtra(key, value as java.io.Serializable) }
        return Robolectric.buildActivity(UserAuthenticationActivity::class.java, intent).setup().get()
    }

    /**
     * Sets the text directly, as typing would leave it.
     */
    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    @Test
    fun loginWithThePaymentTypeReturnsItWithResultOk() {
        val activity = start("paymentType" to PaymentType.CREDIT_CARD)
        // The result is ignored; the findViewById calls that follow fail if the button never
        // appeared.
        idleUntil { activity.findViewById<Button>(R.id.loginButton) != null }
        activity.type(R.id.emailAddressEditText, "jane.doe@example.com")
        activity.type(R.id.passwordEditText, "password123")
        activity.findViewById<Button>(R.id.loginButton).performClick()
        // A successful login finishes the activity.
        assertTrue(idleUntil { activity.isFinishing })
        // The paymentType extra passed in comes back unchanged in the result intent under the same
        // key, next to RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(PaymentType.CREDIT_CARD, shadowOf(activity).resultIntent.getSerializableExtra("paymentType"))
        assertTrue(UserRepository.isUserLoggedIn())
    }

    @Test
    fun signUpCreatesTheCustomerThenLogsIn() {
        // A new email on every run, since a sign-up with an email already in use is rejected, as
        // the next test shows.
        val email = "sam.new${System.nanoTime()}@example.com"
        // Opens the activity on its sign-up form instead of login.
        val activity = start("isSignUp" to true)
        idleUntil { activity.findViewById<Button>(R.id.signupButton) != null }
        activity.type(R.id.firstNameEditText, "Sam")
        activity.type(R.id.lastNameEditText, "New")
        activity.type(R.id.emailAddressEditText, email)
        activity.type(R.id.passwordEditText, "hunter22")
        activity.findViewById<Button>(R.id.signupButton).performClick()
        assertTrue(idleUntil { activity.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The app signs the new customer in: UserRepository now holds the email just used.
        assertEquals(email, UserRepository.userEmail)
    }

    @Test
    fun wrongPasswordAndTakenEmailShowTheStorefrontErrors() {
        val app = RuntimeEnvironment.getApplication()
        // Without extras the activity opens on login.
        val login = start()
        idleUntil { login.findViewById<Button>(R.id.loginButton) != null }
        // The same email logIn uses by default, paired here with a password that is not accepted.
        login.type(R.id.emailAddressEditText, "jane.doe@example.com")
        login.type(R.id.passwordEditText, "wrong-one")
        login.findViewById<Button>(R.id.loginButton).performClick()
        assertTrue(idleUntil { app.getString(R.string.login_error) in latestDialogTexts() })
        // An error leaves the activity open and no session behind.
        assertFalse(login.isFinishing)
        assertFalse(UserRepository.isUserLoggedIn())

        // Signing up with that same existing email must fail with the sign-up error dialog.
        val signUp = start("isSignUp" to true)
        idleUntil { signUp.findViewById<Button>(R.id.signupButton) != null }
        signUp.type(R.id.firstNameEditText, "Jane")
        signUp.type(R.id.lastNameEditText, "Doe")
        signUp.type(R.id.emailAddressEditText, "jane.doe@example.com")
        signUp.type(R.id.passwordEditText, "another1")
        signUp.findViewById<Button>(R.id.signupButton).performClick()
        assertTrue(idleUntil { app.getString(R.string.sign_up_error) in latestDialogTexts() })
        // As with login, a rejected sign-up keeps the screen open.
        assertFalse(signUp.isFinishing)
    }

    @Test
    fun forgotPasswordSendsTheResetLink() {
        val activity = start()
        idleUntil { activity.findViewById<TextView>(R.id.textViewChangePassword) != null }
        // Opens the reset-password dialog, whose EditText has the id input.
        activity.findViewById<TextView>(R.id.textViewChangePassword).performClick()
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.input)!!.setText("jane.doe@example.com")
        // The positive button sends the request; success shows the reset_password_email_sended
        // text in a new dialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(idleUntil {
            RuntimeEnvironment.getApplication().getString(R.string.reset_password_email_sended) in latestDialogTexts()
        })
    }
}
