/*
 * Callbacks for switching between the account, login and sign-up views.
 */
package co.belvirex.app.account.utils.listeners

/**
 * The host of the account screens, told which of them is showing.
 */
interface AccountListener {
    fun onShowAccount()

    fun onShowLogin()

    fun onShowSignUp()
}
