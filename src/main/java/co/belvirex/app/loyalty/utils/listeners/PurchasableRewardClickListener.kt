/*
 * Reports a tap on a purchasable reward by its list position.
 */
package co.belvirex.app.loyalty.utils.listeners

interface PurchasableRewardClickListener {
    fun onPurchasableRewardClicked(position: Int)
}
