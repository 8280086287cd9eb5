/*
 * Gson serializes the integration name, customer email and points tier id under "loyalty", "email"
 * and "pointsId".
 */
package co.belvirex.app.loyalty.models.requests

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The fields are private, so Kotlin code cannot read them back; only serialization and the
 * generated members use them.
 */
data class RedeemCodeRequest(
    @Expose
    @SerializedName("loyalty")
    private val loyaltyIntegrationName: String,

    /**
     * Email of the customer.
     */
    @Expose
    @SerializedName("email")
    private val email: String,

    /**
     * Points tier's id.
     */
    @Expose
    @SerializedName("pointsId")
    private val pointsId: Long,
)
