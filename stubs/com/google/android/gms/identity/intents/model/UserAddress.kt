// Stand-in for play-services-identity's UserAddress (not served with play-services-wallet): a
// postal address as Google Pay returns it.
package com.google.android.gms.identity.intents.model

import java.io.Serializable

data class UserAddress(
    val name: String = "",
    val address1: String = "",
    val address2: String = "",
    val locality: String = "",
    val administrativeArea: String = "",
    val countryCode: String = "",
    val postalCode: String = "",
    val phoneNumber: String = "",
    val emailAddress: String = ""
) : Serializable
