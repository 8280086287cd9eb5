/*
 * The body carries one value, the loyalty integration name, under the key "loyalty".
 */
package co.belvirex.app.loyalty.models.requests

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class WaysToEarnExtraRequest(
    @Expose
    @SerializedName("loyalty")
    private val loyaltyIntegrationName: String
)
