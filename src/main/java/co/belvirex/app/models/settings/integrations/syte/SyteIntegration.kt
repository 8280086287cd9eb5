/*
 * Gson model of the Syte integration settings: the integration holds an optional custom-fields
 * object with the account id, API key and image landing page, each null when the JSON lacks it.
 */
package co.belvirex.app.models.settings.integrations.syte

import co.belvirex.app.models.settings.integrations.Integration
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Syte photo search.
 */
class SyteIntegration : Integration() {
    @SerializedName("syteCustomFields")
    @Expose
    var syteCustomFields: SyteCustomFields? = null
}

class SyteCustomFields {
    @SerializedName("accountId")
    @Expose
    var accountId: String? = null

    @SerializedName("apiKey")
    @Expose
    var apiKey: String? = null

    @SerializedName("syteImageLandingPage")
    @Expose
    var syteImageLandingPage: String? = null
}
