/*
 * Reads the "loyalty" object as LoyaltySwell and exposes it through the base loyalty property for
 * code that handles any provider.
 */
package co.belvirex.app.loyalty.models.responses

import co.belvirex.app.loyalty.models.loyalty.Loyalty
import co.belvirex.app.loyalty.models.loyalty.swell.LoyaltySwell
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The generated equals, hashCode and toString cover only loyaltySwell, not the inherited token.
 */
data class CustomerResponseResultSwell(
    @Expose
    @SerializedName("loyalty")
    val loyaltySwell: LoyaltySwell?
) : BaseCustomerResponseResult() {

    override val loyalty: Loyalty?
        get() = loyaltySwell
}
