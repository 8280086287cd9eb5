/*
 * Gson-read record of an app the user can switch to, with the title shown for it.
 */
package co.belvirex.app.models.settings

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Another app record the user can switch to (for example the store in another language).
 */
class Application {
    /**
     * Starts as "", not null, when the record carries no id.
     */
    @SerializedName("id")
    @Expose
    var id: String = ""

    @SerializedName("title")
    @Expose
    var title: String? = null
}
