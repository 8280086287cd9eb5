/*
 * Holds one side-menu entry, with type and destination as raw text from the settings. titleRes has
 * no Gson annotations and is set in code.
 */
package co.belvirex.app.models.settings

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One entry of the side menu.
 */
class SettingsMenu {
    @SerializedName("type")
    @Expose
    var type: String? = null

    @SerializedName("destination")
    @Expose
    var destination: String? = null

    @SerializedName("title")
    @Expose
    var title: String? = null

    @SerializedName("image")
    @Expose
    var image: String? = null

    /** A title from the app's strings, for entries the app adds itself. */
    var titleRes: Int? = null
}
