/*
 * A Gson-mapped reward code holding an id, the code text and an optional points balance that is
 * null by default.
 */
package co.belvirex.app.loyalty.models.reward

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RewardCode(
    @Expose
    @SerializedName("id")
    val id: Long?,

    @Expose
    @SerializedName("code")
    val code: String?,

    @Expose
    @SerializedName("pointsBalance")
    val pointsBalance: Int? = null
)
