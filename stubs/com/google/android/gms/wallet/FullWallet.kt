// Stand-in for play-services-wallet's FullWallet (not served): Google Pay's answer once the buyer
// confirmed, with the payment token the store charges. An unconfirmed wallet has no token.
package com.google.android.gms.wallet

import com.google.android.gms.identity.intents.model.UserAddress
import java.io.Serializable

/**
 * The payment token is a plain String here; the library returns a PaymentMethodToken object.
 */
data class FullWallet(
    val googleTransactionId: String,
    val email: String,
    val buyerShippingAddress: UserAddress,
    val buyerBillingAddress: UserAddress,
    val paymentDescriptions: Array<String>,
    /** The payment method token; null unless the buyer confirmed the payment. */
    val paymentMethodToken: String?
) : Serializable {
    val isPaid: Boolean
        get() = !paymentMethodToken.isNullOrBlank()

    override fun equals(other: Any?) = other is FullWallet && other.googleTransactionId == googleTransactionId

    override fun hashCode() = googleTransactionId.hashCode()
}
