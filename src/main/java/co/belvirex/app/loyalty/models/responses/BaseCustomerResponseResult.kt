/*
 * Common parent of customer responses: Gson fills token from "token", and each subclass supplies
 * the loyalty data.
 */
package co.belvirex.app.loyalty.models.responses

import co.belvirex.app.loyalty.models.loyalty.Loyalty
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Subclasses call this with no arguments, so token stays null unless deserialization sets it.
 */
abstract class BaseCustomerResponseResult(
    @Expose
    @SerializedName("token")
    val token: String? = null
) {

    abstract val loyalty: Loyalty?
}
