/*
 * Contract for QuadPay availability, eligibility by price, and the message shown for a price.
 */
package co.belvirex.app.utils.repositories.quadpay

import co.belvirex.app.models.quadpay.QuadPayMessage
import java.math.BigDecimal

interface QuadPayRepositoryInterface {
    fun isEnabled(): Boolean
    fun getQuadPayMessage(price: BigDecimal): QuadPayMessage
    fun isQuadPayEligible(price: BigDecimal): Boolean
}
