package co.belvirex.app.utils.pokos

import co.belvirex.app.utils.enums.PurchaseType

/**
 * One row of the purchase options dialog: one-time, or a subscription every [orderInterval] units.
 */
data class RechargeSubscriptionOption(val title: String, val purchaseType: PurchaseType, val orderInterval: Int? = null)
