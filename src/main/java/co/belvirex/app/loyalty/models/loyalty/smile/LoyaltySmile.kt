package co.belvirex.app.loyalty.models.loyalty.smile

import co.belvirex.app.loyalty.models.loyalty.Loyalty

/**
 * Smile.io loyalty account: balance, referral URL and VIP tier name.
 */
class LoyaltySmile : Loyalty()
