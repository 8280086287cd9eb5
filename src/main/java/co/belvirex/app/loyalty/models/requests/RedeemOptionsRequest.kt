/*
 * Wraps the loyalty integration name, which Gson writes as the only key, "loyalty".
 */
package co.belvirex.app.loyalty.models.requests

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RedeemOptionsRequest(
    @Expose
    @SerializedName("loyalty")
    private val loyaltyIntegrationName: String
)
