/*
 * The base of the integration records that Gson reads from the settings; subclasses add fields
 * specific to each service. The optional TrustSpot and Talkable field groups hang here and are
 * null for other services.
 */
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
    val name: String? = null

    /**
     * Defaults to false, so an entry without the flag counts as off.
     */
    @SerializedName("enabled")
    @Expose
    val enabled: Boolean = false

    /** Read-only, so a checked key stays non-null for the caller (Gson fills it by reflection). */
    @SerializedName("key")
    @Expose
    val key: String? = null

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
    /**
     * The merchant id as text, null when absent.
     */
    @SerializedName("mid")
    @Expose
    var mid: String? = null
}
