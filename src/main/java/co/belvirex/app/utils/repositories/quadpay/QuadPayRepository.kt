/*
 * Decides whether a price qualifies for QuadPay and builds the matching message. A price qualifies
 * when it is at least 35 and QUAD_PAY is among the configured payment methods. The eligible
 * message shows one of four equal installments, and the ineligible one shows the minimum price.
 */
package co.belvirex.app.utils.repositories.quadpay

import co.belvirex.app.R
import co.belvirex.app.models.quadpay.QuadPayMessage
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.enums.PaymentType
import co.belvirex.app.utils.extensions.getAsCurrency
import co.belvirex.app.utils.extensions.isNotNull
import java.math.BigDecimal
import java.math.RoundingMode

object QuadPayRepository : QuadPayRepositoryInterface {
    private const val installments = 4
    private const val minPrice = 35

    /**
     * False when the configuration or its payment methods are absent, since the null chain then
     * reaches isNotNull.
     */
    override fun isEnabled() =
        BelvirexConfiguration.app?.settings?.paymentMethods?.map { it.paymentType }
            ?.find { it == PaymentType.QUAD_PAY }.isNotNull()

    override fun getQuadPayMessage(price: BigDecimal) =
        if (isQuadPayEligible(price)) QuadPayMessage(
            R.string.quad_pay_eligible_message, installments, getQuadPrice(price).getAsCurrency()
        ) else QuadPayMessage(R.string.quad_pay_ineligible_message, installments, minPrice.toString())

    /**
     * Example: 34.99 fails even when enabled, and 35 passes only if isEnabled is true.
     */
    override fun isQuadPayEligible(price: BigDecimal) =
        price >= BigDecimal(minPrice) && isEnabled()

    /**
     * Example: 35.00 / 4 gives 8.75; 35 with scale 0 also gives 8.75, since the result is
     * always rounded HALF_EVEN to two decimal places.
     */
    private fun getQuadPrice(price: BigDecimal): BigDecimal =
        price.divide(BigDecimal(installments), 2, RoundingMode.HALF_EVEN)
}
