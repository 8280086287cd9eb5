/*
 * An open base that adds the loyalty display fields to Integration. Specific loyalty services
 * extend it and keep the common name, enabled flag and key, and Gson leaves any absent field null.
 */
package co.belvirex.app.models.settings.integrations.loyalty

import co.belvirex.app.models.settings.integrations.Integration
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * What every loyalty programme integration shows: its info page, banner and share texts.
 */
open class BaseLoyaltyIntegration : Integration() {
    @SerializedName("rewardsInfoUrl")
    @Expose
    var rewardsInfoUrl: String? = null

    @SerializedName("customerBannerUrl")
    @Expose
    var customerBannerUrl: String? = null

    @SerializedName("shareMessage")
    @Expose
    var shareMessage: String? = null

    @SerializedName("description")
    @Expose
    var description: String? = null
}
