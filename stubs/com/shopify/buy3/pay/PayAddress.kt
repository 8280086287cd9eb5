// Stand-in for com.shopify.buy3.pay.PayAddress of the Shopify Mobile Buy SDK's Android Pay module (not served on
// Maven): a buyer address taken from the Google wallet.
package com.shopify.buy3.pay

import com.google.android.gms.identity.intents.model.UserAddress

class PayAddress(
    val address1: String?,
    val address2: String?,
    val city: String?,
    val country: String?,
    val firstName: String?,
    val lastName: String?,
    val phone: String?,
    val province: String?,
    val zip: String?
) {
    companion object {
        /** Splits the wallet's one full name at its first space into first and last name. */
        @JvmStatic
        fun fromUserAddress(address: UserAddress): PayAddress {
            val name = address.name.orEmpty().trim()
            return PayAddress(
                address1 = address.address1,
                address2 = address.address2,
                city = address.locality,
                country = address.countryCode,
                firstName = name.substringBefore(" "),
                lastName = name.substringAfter(" ", ""),
                phone = null,
                province = address.administrativeArea,
                zip = address.postalCode
            )
        }
    }
}
