package co.belvirex.app.utils.pokos

import java.io.Serializable

/**
 * Card details entered for a native checkout; the holder name is filled from the shipping address
 * before the card is vaulted.
 */
data class CreditCard(
    val expMonth: Int? = null,
    val expYear: Int? = null,
    val cvv: String? = null,
    val cardNumber: String? = null,
    var firstName: String = "",
    var lastName: String = "",
    val resourceId: Int? = null
) : Serializable {

    val lastFourDigits: String
        get() = cardNumber.orEmpty().filter { it.isDigit() }.takeLast(4)

    /**
     * Drawable of the card brand, when the form knew it.
     */
    val cardImage: Int?
        get() = resourceId
}
