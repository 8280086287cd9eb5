/*
 * Declares the loyalty data source: observable state for reward application, redemption ability,
 * points balance and account setup delay, plus callback-based operations. Each asynchronous call
 * reports through a success or failure lambda. Most return a CancellableRequest that may be null;
 * applyRedeemedReward returns nothing, so it cannot be cancelled through this contract.
 */
package co.belvirex.app.loyalty.utils.repositories

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import co.belvirex.app.loyalty.models.WayToEarnExtra
import co.belvirex.app.loyalty.models.loyalty.Loyalty
import co.belvirex.app.loyalty.models.reward.Reward
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableRequest

interface LoyaltyRepositoryInterface {

    /**
     * Exposed as MutableLiveData, so callers can post values, unlike the read-only redemption and
     * balance streams below.
     */
    val hasRewardToApplyLiveData: MutableLiveData<Boolean>
    val isAccountSetupDelayOverLiveData: MutableLiveData<Boolean>
    val isEnabled: Boolean

    val canRedeemRewardsLiveData: LiveData<Boolean>
    val pointsBalanceLiveData: LiveData<Int>

    val appliedReward: Reward?
    val unappliedUnclaimedRewards: List<Reward>?

    fun resetAccountDelayOverLiveData()

    /**
     * Both callbacks default to null, so a caller can start the fetch and ignore its outcome.
     */
    fun fetchLoyalty(success: ((Loyalty) -> Unit)? = null, failure: ((Throwable) -> Unit)? = null): CancellableRequest?

    fun refreshBalance(): CancellableRequest?

    fun fetchRedeemOptions(
        success: (Int, List<Reward>) -> Unit,
        failure: (Throwable) -> Unit
    ): CancellableRequest?

    fun redeemAndApplyReward(
        reward: Reward,
        success: () -> Unit,
        failure: (Throwable) -> Unit
    ): CancellableRequest?

    fun applyRedeemedReward(
        reward: Reward,
        success: () -> Unit,
        failure: (Throwable) -> Unit
    )

    fun checkRedemption(): CancellableRequest?

    fun fetchWaysToEarnExtra(
        success: (List<WayToEarnExtra>) -> Unit,
        failure: (Throwable) -> Unit
    ): CancellableRequest?

}
