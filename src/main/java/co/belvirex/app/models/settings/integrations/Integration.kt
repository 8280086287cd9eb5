package co.belvirex.app.models.settings.integrations

import co.belvirex.app.models.settings.TalkableIntegrationFields
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One entry of the store's integrations: the service's name, whether it is on, and its key.
 */
open class Integration {
    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("enabled")
    @Expose
    var enabled: Boolean = false

    @SerializedName("key")
    @Expose
    var key: String? = null

    @SerializedName("trustSpotFields")
    @Expose
    var trustSpotFields: TrustSpotFields? = null

    @SerializedName("talkableFields")
    @Expose
    var talkableFields: TalkableIntegrationFields? = null
}

/**
 * TrustSpot's merchant id.
 */
class TrustSpotFields {
    @SerializedName("mid")
    @Expose
    var mid: String? = null
}
