/*
 * A sealed hierarchy of discount kinds. Each subclass passes its own amount up as value, so
 * callers can total value without knowing the kind.
 */
package co.belvirex.app.models.checkout

import java.io.Serializable
import java.math.BigDecimal

/**
 * A discount applied to a checkout; value is the amount it takes off.
 */
sealed class Discount(val value: BigDecimal?) : Serializable {

    /**
     * Only a discount code application overrides code and applicable. Manual and script discounts
     * answer null to both.
     */
    open val code: String? get() = null

    open val applicable: Boolean? get() = null

    class DiscountCodeApplication(
        override val code: String?,
        val amount: BigDecimal?,
        override val applicable: Boolean?
    ) : Discount(amount)

    class ManualDiscountApplication(
        val title: String?,
        val amount: BigDecimal?
    ) : Discount(amount)

    class ScriptDiscountApplication(
        val title: String?,
        val amount: BigDecimal?
    ) : Discount(amount)
}
