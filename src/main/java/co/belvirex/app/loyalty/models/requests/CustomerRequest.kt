/*
 * Holds the loyalty integration name and a customer email, which Gson writes under the keys
 * "loyalty" and "email".
 */
package co.belvirex.app.loyalty.models.requests

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class CustomerRequest(
    @Expose
    @SerializedName("loyalty")
    private val loyaltyIntegrationName: String,

    /**
     * Email of the customer.
     */
    @Expose
    @SerializedName("email")
    private val email: String
)
