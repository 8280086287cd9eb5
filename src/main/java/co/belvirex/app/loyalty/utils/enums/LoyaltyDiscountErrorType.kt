/*
 * Reduces the checkout errors from a discount-code attempt and a gift-card attempt to one reward
 * error type, each carrying a message string resource. narrowDownErrors reads the Storefront error
 * code from each exception and maps it through fromCheckoutErrorCode. It then tests the two mapped
 * types against a fixed priority order of predicates. shouldDeleteReward then tells whether the
 * chosen type is one for which the reward should be removed.
 */
package co.belvirex.app.loyalty.utils.enums

import co.belvirex.app.R
import co.belvirex.app.utils.pokos.UserException
import com.shopify.buy3.Storefront

enum class LoyaltyDiscountErrorType(val errorMessageRes: Int) {
    REWARD_CODE_INVALID(R.string.reward_code_invalid),
    BALANCE_DEPLETED(R.string.reward_has_zero_balance),
    REWARD_EXPIRED(R.string.reward_is_expired),
    REWARD_ALREADY_REDEEMED(R.string.reward_already_redeemed),
    UNABLE_TO_APPLY(R.string.cannot_apply_reward),
    GIFT_CARD_UNUSABLE(R.string.cannot_apply_multiple_gift_cards),
    REWARD_DISABLED(R.string.reward_is_disabled);

    companion object {
        /**
         * GIFT_CARD_UNUSABLE and REWARD_DISABLED are left out, so shouldDeleteReward returns false
         * for them.
         */
        private val deleteRewardErrorTypes = listOf(REWARD_CODE_INVALID,
            BALANCE_DEPLETED,
            REWARD_EXPIRED,
            REWARD_ALREADY_REDEEMED,
            UNABLE_TO_APPLY)

        fun narrowDownErrors(
            discountCodeException: Exception,
            giftCardErrorException: Exception
        ): LoyaltyDiscountErrorType? {
            // An exception that is not a UserException, or has no error code, yields a null type
            // for that side.
            val discountCodeErrorCode = (discountCodeException as? UserException)?.errorCode
            val giftCardErrorCode = (giftCardErrorException as? UserException)?.errorCode

            val discountCodeErrorType = discountCodeErrorCode?.let { fromCheckoutErrorCode(it) }
            val giftCardErrorType = giftCardErrorCode?.let { fromCheckoutErrorCode(it) }

            // The first matching branch wins. For example, a discount DISCOUNT_EXPIRED
            // (REWARD_EXPIRED) with a gift card GIFT_CARD_DEPLETED (BALANCE_DEPLETED) gives
            // BALANCE_DEPLETED. A discount DISCOUNT_NOT_FOUND with an unmapped gift-card error is
            // not REWARD_CODE_INVALID, because that branch needs both sides to agree; it yields
            // null unless a later branch matches.
            return when {
                isRewardCodeInvalid(discountCodeErrorType, giftCardErrorType) -> REWARD_CODE_INVALID
                isBalanceDepleted(discountCodeErrorType, giftCardErrorType) -> BALANCE_DEPLETED
                isRewardExpired(discountCodeErrorType, giftCardErrorType) -> REWARD_EXPIRED
                isRewardAlreadyRedeemed(discountCodeErrorType, giftCardErrorType) -> REWARD_ALREADY_REDEEMED
                isUnableToApply(discountCodeErrorType, giftCardErrorType) -> UNABLE_TO_APPLY
                isGiftCardUnusable(discountCodeErrorType, giftCardErrorType) -> GIFT_CARD_UNUSABLE
                isRewardDisabled(discountCodeErrorType, giftCardErrorType) -> REWARD_DISABLED
                else -> null
            }
        }

        fun shouldDeleteReward(errorType: LoyaltyDiscountErrorType) = errorType in deleteRewardErrorTypes

        /**
         * Unlisted codes map to null, which satisfies none of the predicates.
         */
        private fun fromCheckoutErrorCode(checkoutErrorCode: Storefront.CheckoutErrorCode) =
            when(checkoutErrorCode) {
                Storefront.CheckoutErrorCode.GIFT_CARD_CODE_INVALID,
                Storefront.CheckoutErrorCode.GIFT_CARD_NOT_FOUND,
                Storefront.CheckoutErrorCode.DISCOUNT_NOT_FOUND -> REWARD_CODE_INVALID

                Storefront.CheckoutErrorCode.GIFT_CARD_EXPIRED,
                Storefront.CheckoutErrorCode.DISCOUNT_EXPIRED -> REWARD_EXPIRED

                Storefront.CheckoutErrorCode.GIFT_CARD_DISABLED,
                Storefront.CheckoutErrorCode.DISCOUNT_DISABLED -> REWARD_DISABLED

                Storefront.CheckoutErrorCode.GIFT_CARD_DEPLETED -> BALANCE_DEPLETED

                Storefront.CheckoutErrorCode.CUSTOMER_ALREADY_USED_ONCE_PER_CUSTOMER_DISCOUNT_NOTICE -> REWARD_ALREADY_REDEEMED

                Storefront.CheckoutErrorCode.UNABLE_TO_APPLY -> UNABLE_TO_APPLY

                Storefront.CheckoutErrorCode.GIFT_CARD_UNUSABLE -> GIFT_CARD_UNUSABLE

                else -> null
            }

        // Only treated as invalid when every given error type reports an invalid code.
        private fun isRewardCodeInvalid(vararg errorTypes: LoyaltyDiscountErrorType?) = errorTypes.all { it == REWARD_CODE_INVALID }

        /**
         * Unlike the invalid-code check, one side reporting this type is enough.
         */
        private fun isBalanceDepleted(vararg errorTypes: LoyaltyDiscountErrorType?) = errorTypes.any { it == BALANCE_DEPLETED }

        private fun isRewardExpired(vararg errorTypes: LoyaltyDiscountErrorType?) = errorTypes.any { it == REWARD_EXPIRED }

        private fun isRewardAlreadyRedeemed(vararg errorTypes: LoyaltyDiscountErrorType?) = errorTypes.any { it == REWARD_ALREADY_REDEEMED }

        private fun isUnableToApply(vararg errorTypes: LoyaltyDiscountErrorType?) = errorTypes.any { it == UNABLE_TO_APPLY }

        private fun isGiftCardUnusable(vararg errorTypes: LoyaltyDiscountErrorType?) = errorTypes.any { it == GIFT_CARD_UNUSABLE }

        private fun isRewardDisabled(vararg errorTypes: LoyaltyDiscountErrorType?) = errorTypes.any { it == REWARD_DISABLED }
    }
}
