package co.belvirex.app.models.recharge

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * All the customer's subscriptions and charges, as one reply.
 */
class ChargesAndSubscriptions(
    @SerializedName("subscriptions")
    @Expose
    val subscriptions: List<Subscription> = emptyList(),
    @SerializedName("charges")
    @Expose
    val charges: List<Charge> = emptyList()
)
