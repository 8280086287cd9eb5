package co.belvirex.app.loyalty.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One way for the customer to earn extra points: a title (the reward) and its details.
 */
data class WayToEarnExtra(
    @Expose
    @SerializedName("rewardText")
    val rewardText: String?,

    @Expose
    @SerializedName("details")
    val details: String?
)
