package co.belvirex.app.loyalty.utils.repositories

import co.belvirex.app.R
import co.belvirex.app.loyalty.models.reward.Reward
import co.belvirex.app.loyalty.utils.exceptions.ApplyLoyaltyRewardException

/**
 * Checks if the reward code can be applied to the current checkout.
 * If it can, then completes successfully. Otherwise, calls the failure callback with an
 * ApplyLoyaltyRewardException.
 */
internal class ApplyRedeemedRewardCodeCheck(
    private val rewardCode: String,
    private val reward: Reward,
    private val success: () -> Unit,
    private val failure: (Exception) -> Unit
) : (String) -> Unit {

    /**
     * The string argument is ignored; only the reward code given at construction is checked
     * against the current checkout.
     */
    override fun invoke(it: String) = LoyaltyRepository.run {
        if (LoyaltyRepository.isDiscountCodeApplicableToCurrentCheckout(rewardCode)) {
            onApplyRedeemedRewardSuccess(reward.id, success)
        } else {
            // A code that fails the check is reported as not applicable, and the redemption is not
            // recorded as successful.
            failure(ApplyLoyaltyRewardException(R.string.discount_not_applicable_error))
        }
    }
}
