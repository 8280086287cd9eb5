/*
 * Reports a tap on an unclaimed reward by its list position.
 */
package co.belvirex.app.loyalty.utils.listeners

interface UnclaimedRewardClickListener {
    fun onUnclaimedRewardClicked(position: Int)
}
