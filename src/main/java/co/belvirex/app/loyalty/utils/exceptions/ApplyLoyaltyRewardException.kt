package co.belvirex.app.loyalty.utils.exceptions

import androidx.annotation.StringRes

/**
 * A reward could not be applied to the checkout; errorMessageRes is the message to show.
 */
class ApplyLoyaltyRewardException(@StringRes val errorMessageRes: Int) : Exception()
