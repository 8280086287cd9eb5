/*
 * Gson-read settings of the store's installment payment provider; both fields are null when the
 * settings lack them.
 */
package co.belvirex.app.models.settings

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The installment payment provider of the store and the texts its dialog shows.
 */
class InstallmentPayment {
    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("metadata")
    @Expose
    var metadata: List<String>? = null
}
