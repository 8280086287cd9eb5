/*
 * Declares the validation contract; the null defaults let a sign-in form check only email and
 * password and skip the name rules.
 */
package co.belvirex.app.account.utils

import androidx.annotation.StringRes

interface ValidationHelperInterface {

    /**
     * Returns the message of the first field that fails, or null when all given fields are valid.
     * Fields passed as null are not checked.
     */
    @StringRes
    fun validateUserFields(
        email: String,
        password: String? = null,
        firstName: String? = null,
        lastName: String? = null
    ): Int?
}
