/*
 * Gson fills the private Recharge fields, and the overrides present them through Checkout's
 * properties: token becomes id, web_url becomes webUrl, and discount_code with total_discount
 * becomes the applied discount.
 */
package co.belvirex.app.models.checkout

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.math.BigDecimal

/**
 * A Recharge checkout, read with Gson from the Recharge reply; the fields Recharge names otherwise
 * than Checkout are mapped here.
 */
class RechargeCheckout : Checkout() {

    @SerializedName("token")
    @Expose
    private var token: String? = null

    @SerializedName("web_url")
    @Expose
    private var rechargeWebUrl: String? = null

    @SerializedName("discount_code")
    @Expose
    private var discountCode: String? = null

    @SerializedName("total_discount")
    @Expose
    private var totalDiscount: BigDecimal? = null

    /**
     * A missing token reads as an empty id, and setting id writes the token.
     */
    override var id: String
        get() = token ?: ""
        set(value) {
            token = value
        }

    /**
     * Recharge answers with a finished checkout, so it is always ready.
     */
    override val ready: Boolean?
        get() = true

    override val webUrl: String?
        get() = rechargeWebUrl

    /**
     * A blank or missing code gives no discounts. Otherwise there is exactly one, carrying the
     * whole total_discount and marked applicable. For example, "SAVE10" with 10.00 gives a code
     * application of 10.00.
     */
    override val appliedDiscounts: List<Discount>
        get() = discountCode?.takeIf { it.isNotBlank() }?.let {
            listOf(Discount.DiscountCodeApplication(code = it, amount = totalDiscount, applicable = true))
        } ?: emptyList()
}
