/*
 * Holds the site slug read from the "siteSlug" JSON key.
 */
package co.belvirex.app.models.settings

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TalkableIntegrationFields(
    @SerializedName("siteSlug")
    @Expose
    var siteSlug: String? = null
)
