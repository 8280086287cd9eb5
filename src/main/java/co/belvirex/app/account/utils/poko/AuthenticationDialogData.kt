/*
 * Dialog content that holds either a local message resource or message text as received. A when
 * over this sealed class must cover both subclasses.
 */
package co.belvirex.app.account.utils.poko

import androidx.annotation.StringRes

/**
 * What an authentication dialog shows: a title and either a message resource or a server message.
 */
sealed class AuthenticationDialogData {

    class GeneralDialogData(@StringRes val title: Int, @StringRes val message: Int) : AuthenticationDialogData()

    class ApiErrorDialogData(@StringRes val title: Int, val message: String) : AuthenticationDialogData()
}
