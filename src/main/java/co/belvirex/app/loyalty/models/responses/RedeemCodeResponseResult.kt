package co.belvirex.app.loyalty.models.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Redemption result; id and code are nullable, and pointsBalance defaults to null when the
 * response omits it.
 */
data class RedeemCodeResponseResult(
    /**
     * Id of the redemption.
     */
    @Expose
    @SerializedName("id")
    val id: Long?,

    /**
     * Code returned by the redemption.
     */
    @Expose
    @SerializedName("code")
    val code: String?,

    /**
     * After redemption, the customer pointsBalance current amount.
     */
    @Expose
    @SerializedName("pointsBalance")
    val pointsBalance: Int? = null
)
