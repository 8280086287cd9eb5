// Stand-in for play-services-wallet's MaskedWallet (not served): what Google Pay answers before
// the payment is confirmed: the buyer's addresses, e-mail and a masked description of the card.
package com.google.android.gms.wallet

import com.google.android.gms.identity.intents.model.UserAddress
import java.io.Serializable

data class MaskedWallet(
    val googleTransactionId: String,
    val email: String,
    val buyerShippingAddress: UserAddress,
    val buyerBillingAddress: UserAddress,
    val paymentDescriptions: Array<String>
) : Serializable {
    override fun equals(other: Any?) = other is MaskedWallet && other.googleTransactionId == googleTransactionId

    override fun hashCode() = googleTransactionId.hashCode()
}
