package co.belvirex.app.account.modules

import android.app.Activity
import android.content.Intent
import android.widget.Button
import android.widget.EditText
import co.belvirex.app.R
import co.belvirex.app.account.idleUntil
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
        startStore()
    }

    private fun start(vararg extras: Pair<String, Any>): Activity {
        val intent = Intent().setClassName(RuntimeEnvironment.getApplication(), "co.belvirex.app.account.modules.userauthentication.UserAuthenticationActivity")
        extras.forEach { (key, value) -> if (value is Boolean) intent.putExtra(key, value) else intent.putExtra(key, value as java.io.Serializable) }
        return Robolectric.buildActivity(UserAuthenticationActivity::class.java, intent).setup().get()
    }

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    @Test
    fun loginWithThePaymentTypeReturnsItWithResultOk() {
        val activity = start("paymentType" to PaymentType.CREDIT_CARD)
        idleUntil { activity.findViewById<Button>(R.id.loginButton) != null }
        activity.type(R.id.emailAddressEditText, "jane.doe@example.com")
        activity.type(R.id.passwordEditText, "password123")
        activity.findViewById<Button>(R.id.loginButton).performClick()
        assertTrue(idleUntil { activity.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(PaymentType.CREDIT_CARD, shadowOf(activity).resultIntent.getSerializableExtra("paymentType"))
        assertTrue(UserRepository.isUserLoggedIn())
    }
}
