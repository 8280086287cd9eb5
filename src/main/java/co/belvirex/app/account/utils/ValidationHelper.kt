/*
 * Checks a user's form fields one rule at a time, in a fixed order, and returns the string
 * resource of the first rule that fails, or null when every rule passes.
 */
package co.belvirex.app.account.utils

import android.util.Patterns
import co.belvirex.app.R

/**
 * Checks the fields of the sign-in, sign-up and reset-password forms, in the order email,
 * password, first name, last name.
 */
object ValidationHelper : ValidationHelperInterface {

    override fun validateUserFields(
        email: String,
        password: String?,
        firstName: String?,
        lastName: String?
    ): Int? = when {
        email.isBlank() -> R.string.empty_email_error
        !Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches() -> R.string.invalid_email_error
        password != null && password.isBlank() -> R.string.password_error_message
        firstName != null && firstName.isBlank() -> R.string.empty_name_error
        lastName != null && lastName.isBlank() -> R.string.empty_name_error
        else -> null
    }
}
