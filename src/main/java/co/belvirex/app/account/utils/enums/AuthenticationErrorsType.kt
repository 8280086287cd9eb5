/*
 * Names the three forms whose failures can raise an error dialog.
 */
package co.belvirex.app.account.utils.enums

/**
 * Which form an authentication error comes from; it picks the error dialog's title.
 */
enum class AuthenticationErrorsType {
    SIGN_IN,
    SIGN_UP,
    CHANGE_PASSWORD
}
