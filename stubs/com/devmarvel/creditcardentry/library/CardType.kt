// Stand-in for com.devmarvel:creditcardentry (not served): card brands, told by the number's
// prefix, with their number lengths, CVV length and front image (a drawable of the app by name).
package com.devmarvel.creditcardentry.library

enum class CardType(
    private val prefixes: List<IntRange>,
    val numberLengths: List<Int>,
    val securityCodeLength: Int,
    private val frontDrawableName: String
) {
    VISA(listOf(4..4), listOf(13, 16, 19), 3, "visa"),
    MASTERCARD(listOf(51..55, 2221..2720), listOf(16), 3, "master_card"),
    AMEX(listOf(34..34, 37..37), listOf(15), 4, "amex"),
    DISCOVER(listOf(6011..6011, 644..649, 65..65), listOf(16, 19), 3, "discover"),
    DINERS(listOf(300..305, 36..36, 38..38), listOf(14, 16), 3, "diners_club"),
    JCB(listOf(3528..3589), listOf(16), 3, "jcb_payment_ico"),
    INVALID(emptyList(), emptyList(), 3, "unknown_cc");

    /** The drawable of this brand, 0 when the app has none. */
    val frontResource: Int
        get() = CreditCardForm.appContext?.let {
            it.resources.getIdentifier(frontDrawableName, "drawable", it.packageName)
        } ?: 0

    companion object {
        fun fromNumber(number: String): CardType {
            val digits = number.filter { it.isDigit() }
            return values().firstOrNull { type ->
                type.prefixes.any { range ->
                    val length = range.first.toString().length
                    digits.length >= length && digits.substring(0, length).toInt() in range
                }
            } ?: INVALID
        }
    }
}
