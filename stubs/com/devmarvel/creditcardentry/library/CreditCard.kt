// Stand-in for com.devmarvel:creditcardentry (not served): what the card form holds.
package com.devmarvel.creditcardentry.library

data class CreditCard(
    val cardNumber: String?,
    val expMonth: Int,
    val expYear: Int,
    val securityCode: String,
    val cardType: CardType
)
