/*
 * Gson writes this body with a single key, "loyalty", which holds the loyalty integration name.
 */
package co.belvirex.app.loyalty.models.requests

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class CheckRedemptionRequest(
    @Expose
    @SerializedName("loyalty")
    private val loyaltyIntegrationName: String
)
