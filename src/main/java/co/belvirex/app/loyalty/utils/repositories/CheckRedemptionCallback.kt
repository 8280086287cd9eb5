/*
 * Posts the reported balance to the repository's LiveData, then lets the repository recompute
 * whether a reward is waiting to apply.
 */
package co.belvirex.app.loyalty.utils.repositories

/**
 * Stores the points balance reported by a redemption check, and whether a reward can be afforded.
 */
internal object CheckRedemptionCallback : (Int, Boolean) -> Unit {

    override fun invoke(pointsBalance: Int, isEnough: Boolean) {
        LoyaltyRepository.pointsBalanceLiveData.postValue(pointsBalance)
        LoyaltyRepository.onCanAffordARewardChecked(isEnough)
    }
}
