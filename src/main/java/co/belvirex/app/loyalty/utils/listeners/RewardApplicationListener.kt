/*
 * One no-argument callback, for screens that react once checkout changes.
 */
package co.belvirex.app.loyalty.utils.listeners

/**
 * Told when a loyalty reward has been applied to the checkout.
 */
interface RewardApplicationListener {
    fun onRewardApplied()
}
