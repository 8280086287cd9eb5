/*
 * Reads the "loyalty" object as LoyaltySmile and exposes it through the base loyalty property, so
 * callers need not know the provider.
 */
package co.belvirex.app.loyalty.models.responses

import co.belvirex.app.loyalty.models.loyalty.Loyalty
import co.belvirex.app.loyalty.models.loyalty.smile.LoyaltySmile
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class CustomerResponseResultSmile(
    @Expose
    @SerializedName("loyalty")
    val loyaltySmile: LoyaltySmile?
) : BaseCustomerResponseResult() {

    /**
     * This getter has no backing field, so Gson sees only one field named "loyalty".
     */
    override val loyalty: Loyalty?
        get() = loyaltySmile
}
