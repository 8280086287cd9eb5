/*
 * Checks the admin's email and password locally, then signs in through ParseInterface.loginUser.
 * Local failures are posted as string resource ids, and server failures are posted as the
 * exception's message text. A successful login posts the returned user to a one-shot event that
 * opens the dashboard.
 */
package co.belvirex.app.admin.login

import android.util.Patterns

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import co.belvirex.app.R
import co.belvirex.app.utils.ParseHelper
import co.belvirex.app.utils.ParseInterface
import co.belvirex.app.utils.helpers.SingleLiveEvent

import com.parse.ParseException
import com.parse.ParseUser

class AdminLoginViewModel(
    private val parse: ParseInterface = ParseHelper
) : ViewModel() {

    val errorMessageResourceLiveData = MutableLiveData<Int>()
    val errorMessageStringLiveData = MutableLiveData<String>()
    val progressLiveData = MutableLiveData<Boolean>()
    val showDashboardSingleLiveEvent = SingleLiveEvent<ParseUser>()

    fun login(email: String, password: String) {
        if (validateFields(email, password)){
            // Progress is raised only after validation passes, so a rejected form never shows the
            // spinner.
            progressLiveData.postValue(true)
            parse.loginUser(email, password, {
                loginSuccess(it)
            }) {
                loginError(it)
            }
        }
    }

    /**
     * The user from the callback is nullable and is posted as it is.
     */
    private fun loginSuccess(parseUser: ParseUser?) {
        progressLiveData.postValue(false)
        showDashboardSingleLiveEvent.postValue(parseUser)
    }

    private fun loginError(parseException: ParseException) {
        progressLiveData.postValue(false)
        errorMessageStringLiveData.postValue(parseException.localizedMessage)
    }

    private fun validateFields(email: String, password: String): Boolean {
        when {
            email.isBlank() -> errorMessageResourceLiveData.postValue(R.string.email_error_message)
            // If the pattern or its matcher is null, the comparison with false fails, so the
            // format check is skipped.
            Patterns.EMAIL_ADDRESS?.matcher(email)?.matches() == false -> errorMessageResourceLiveData.postValue(
                R.string.email_error_message
            )
            password.isBlank() -> errorMessageResourceLiveData.postValue(R.string.password_error_message)
            else ->  return true
        }

        return false
    }
}
