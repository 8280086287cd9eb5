/*
 * Checks AccountViewModel's own rules. Invalid login, sign-up and reset-password input must post a
 * general error dialog with a fixed title and message, in a fixed order of checks, and never start
 * loading. Logout must end the session in UserRepository and in isLoggedLiveData.
 */
package co.belvirex.app.account.modules

import android.os.Looper
import co.belvirex.app.R
import co.belvirex.app.account.logIn
import co.belvirex.app.account.startStore
import co.belvirex.app.account.utils.poko.AuthenticationDialogData
import co.belvirex.app.utils.repositories.user.UserRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AccountViewModelTest {

    /** The title and message of the error dialog the action posts. */
    private fun AccountViewModel.errorAfter(action: AccountViewModel.() -> Unit): Pair<Int, Int>? {
        // Cleared first, so an error left by an earlier action cannot pass for this one.
        errorLiveData.value = null
        action()
        // Lets anything the action posted reach errorLiveData.
        shadowOf(Looper.getMainLooper()).idle()
        // Null when no error was posted or it is a different kind of dialog data.
        return (errorLiveData.value as? AuthenticationDialogData.GeneralDialogData)?.let { it.title to it.message }
    }

    @Test
    fun loginAndSignUpFieldsAreCheckedInOrderBeforeAnyCall() {
        // No startStore here: every input below is rejected before any network call.
        val viewModel = AccountViewModel()
        // Pairs the login error title with the expected message.
        fun login(error: Int) = R.string.login_error to error
        // A blank email counts as empty, so " " gives empty_email_error rather than
        // invalid_email_error.
        assertEquals(login(R.string.empty_email_error), viewModel.errorAfter { onLoginClicked(" ", "secret") })
        // Not empty but malformed, so the email check fails before the password is looked at.
        assertEquals(login(R.string.invalid_email_error), viewModel.errorAfter { onLoginClicked("jane.doe@", "secret") })
        // With a valid email, the empty password is the first failing field.
        assertEquals(login(R.string.password_error_message), viewModel.errorAfter { onLoginClicked("jane.doe@example.com", "") })
        // A blank last name gives empty_name_error under the sign-up title, even though the first
        // name is filled.
        assertEquals(R.string.sign_up_error to R.string.empty_name_error,
            viewModel.errorAfter { signupClicked("Jane", " ", "jane@example.com", "secret") })
        // The reset-password request checks the email format under its own title.
        assertEquals(R.string.change_password_error to R.string.invalid_email_error,
            viewModel.errorAfter { onSendResetPasswordLinkClicked("not-an-email") })
        // Passes when the last loading value is null or false: none of the rejected inputs left
        // loading shown.
        assertNull(viewModel.loadingLiveData.value?.takeIf { it })
    }

    @Test
    fun logoutClearsTheSession() {
        // This test does log in, so it needs the store and stub server up.
        startStore()
        logIn()
        assertTrue(UserRepository.isUserLoggedIn())
        val viewModel = AccountViewModel()
        // The session should end even though this view model instance did not log in.
        viewModel.logout()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(UserRepository.isUserLoggedIn())
        // The signed-in email is dropped, not just the token.
        assertNull(UserRepository.userEmail)
        assertEquals(false, viewModel.isLoggedLiveData.value)
    }
}
