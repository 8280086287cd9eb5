/*
 * Gson model carrying one string read from the shopify_id JSON key.
 */
package co.belvirex.app.models.syte

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class OriginalData(
    @SerializedName("shopify_id")
    @Expose
    val shopifyId: String
)
