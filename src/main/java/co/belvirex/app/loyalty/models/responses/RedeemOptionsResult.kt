package co.belvirex.app.loyalty.models.responses

import co.belvirex.app.loyalty.models.reward.Reward
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Redeem options result; products defaults to an empty list rather than null in the Kotlin
 * default.
 */
data class RedeemOptionsResult(
    /**
     * List of rewards with their cost in points.
     */
    @Expose
    @SerializedName("products")
    val products: List<Reward> = listOf()
)
