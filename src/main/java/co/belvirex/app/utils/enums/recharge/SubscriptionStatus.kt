/*
 * Subscription states read from JSON by Gson, with upper- and lower-case spellings both accepted.
 */
package co.belvirex.app.utils.enums.recharge

import com.google.gson.annotations.SerializedName

enum class SubscriptionStatus {
    /**
     * value is the name Gson writes; alternate lets it also read "active", so either case maps
     * here.
     */
    @SerializedName(value = "ACTIVE", alternate = ["active"])
    ACTIVE,

    @SerializedName(value = "CANCELLED", alternate = ["cancelled"])
    CANCELLED,

    @SerializedName(value = "EXPIRED", alternate = ["expired"])
    EXPIRED
}
