/*
 * Payment section callbacks: adding a credit card and editing the billing address.
 */
package co.belvirex.app.checkout.utils.listeners

interface CreditCardListener {
    fun addCreditCardClicked()

    fun editBillingAddress()
}
