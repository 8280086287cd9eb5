/*
 * Reads the points balance from "pointsBalance" and an affordability flag from "isEnough".
 */
package co.belvirex.app.loyalty.models.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * If "isEnough" is absent, canAffordAReward is false; if "pointsBalance" is absent, pointsBalance
 * is null.
 */
data class CheckRedemptionResult(
    /**
     * Current balance amount in points.
     */
    @Expose
    @SerializedName("pointsBalance")
    val pointsBalance: Int?,

    /**
     * Check for affordability.
     */
    @Expose
    @SerializedName("isEnough")
    val canAffordAReward: Boolean = false
)
