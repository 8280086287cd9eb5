/*
 * Parses a wallet's payment description into brand and last digits; the parser leaves image null.
 */
package co.belvirex.app.models

/**
 * A payment card as shown to the user: its brand name and last digits.
 */
data class Card(
    val brand: String?,
    val lastDigits: String,
    val image: Int? = null
) {
    companion object {
        private val LAST_DIGITS = "(\\d{2,4})\\s*$".toRegex()

        /**
         * Reads a wallet payment description such as "Visa •••• 1234"; null when it ends in no
         * digits.
         */
        fun newCard(paymentDescription: String): Card? {
            // Takes the final 2 to 4 digits before trailing spaces, so "Visa •••• 1234" gives
            // "1234" and a longer run gives its last four.
            val lastDigits = LAST_DIGITS.find(paymentDescription.trim())?.groupValues?.get(1) ?: return null
            // The first word is the brand only if it has no digits, so "1234" alone gives a null
            // brand.
            val brand = paymentDescription.trim().split(" ").firstOrNull()?.takeIf { it.none(Char::isDigit) }
            return Card(brand = brand, lastDigits = lastDigits)
        }
    }
}
