/*
 * Adds Swell's tier progress fields on top of the shared account fields; Gson fills them from the
 * named keys and leaves null any key the response lacks, so every reader must allow for null.
 */
package co.belvirex.app.loyalty.models.loyalty.swell

import co.belvirex.app.loyalty.models.loyalty.Loyalty
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Swell loyalty account, which also reports the progress towards the next VIP tier.
 */
class LoyaltySwell : Loyalty() {
    @Expose
    @SerializedName("hasVipTierProgress")
    val hasVipTierProgress: Boolean? = null

    @Expose
    @SerializedName("pointsRequiredVipTierUpgrade")
    val pointsRequiredVipTierUpgrade: Int? = null

    @Expose
    @SerializedName("currentPointsVipTier")
    val currentPointsVipTier: Int? = null

    @Expose
    @SerializedName("totalVipTiers")
    val totalVipTiers: Int? = null

    @Expose
    @SerializedName("vipTierNumber")
    val vipTierNumber: Int? = null
}
