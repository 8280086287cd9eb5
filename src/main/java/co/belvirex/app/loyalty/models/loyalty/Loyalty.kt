/*
 * Fields shared by both providers' loyalty accounts; Gson fills them from the named JSON keys and
 * leaves null any key the response lacks.
 */
package co.belvirex.app.loyalty.models.loyalty

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The customer's loyalty account as the loyalty provider reports it.
 */
abstract class Loyalty {
    @Expose
    @SerializedName("pointsBalance")
    val pointsBalance: Int? = null

    @Expose
    @SerializedName("referralUrl")
    val referralUrl: String? = null

    @Expose
    @SerializedName("vipTierName")
    val vipTierName: String? = null
}
