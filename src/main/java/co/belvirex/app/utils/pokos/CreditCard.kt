/*
 * Mutable card form state with derived display strings for the expiry date and the end of the card
 * number.
 */
package co.belvirex.app.utils.pokos

import androidx.annotation.DrawableRes

/**
 * Card details typed or scanned for a native checkout.
 */
data class CreditCard(
    var expMonth: Int? = null,
    var expYear: Int? = null,
    var cvv: String? = null,
    var cardNumber: String? = null,
    var firstName: String = "",
    var lastName: String = "",
    @DrawableRes var resourceId: Int? = null
) {
    /** "MM/YY", or blank without both parts. */
    val expiryDate: String
        get() {
            val month = expMonth ?: return ""
            val year = expYear ?: return ""
            // Two digits for each part, e.g. month 3 and year 2027 give 03/27.
            return String.format("%02d/%02d", month, year % 100)
        }

    val lastFourDigits: String
        get() = cardNumber.orEmpty().filter { it.isDigit() }.takeLast(4)

    @get:DrawableRes
    val cardImage: Int?
        get() = resourceId
}
