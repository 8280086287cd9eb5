/*
 * Callback for a tap on the sign-in prompt during checkout.
 */
package co.belvirex.app.checkout.utils.listeners

interface SessionListener {
    fun signInClicked()
}
