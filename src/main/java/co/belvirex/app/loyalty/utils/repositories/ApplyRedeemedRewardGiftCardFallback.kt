/*
 * Acts as a discount-code failure callback by retrying the same reward code as a gift card through
 * the checkout repository.
 */
package co.belvirex.app.loyalty.utils.repositories

import co.belvirex.app.loyalty.models.reward.Reward
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository

/**
 * Handles a potential discount code error by applying the code as a gift card.
 */
internal class ApplyRedeemedRewardGiftCardFallback(
    private val rewardCode: String,
    private val reward: Reward,
    private val success: () -> Unit,
    private val failure: (Exception) -> Unit
) : (Exception) -> Unit {

    override fun invoke(discountException: Exception) {
        CheckoutRepository.applyGiftCard(rewardCode, {
            LoyaltyRepository.onApplyRedeemedRewardSuccess(reward.id, success)
        }, {
            // Passes both the original discount error and the gift card error, along with the
            // caller's failure callback.
            LoyaltyRepository.handleApplyRewardError(reward, discountException, it, failure)
        }
        )
    }


}
