/*
 * Maps combined Shopify and Recharge discount strings to constants. fromRawValue does an exact,
 * case-sensitive map lookup and returns null when nothing matches.
 */
package co.belvirex.app.loyalty.utils.enums.rewardtypes

enum class ShopifyAndRechargeRewardType(val rawValue: String) {
    SHOPIFY_RECHARGE_PERCENTAGE("shopify_recharge_percentage"),
    SHOPIFY_RECHARGE_FIXED_AMOUNT("shopify_recharge_fixed_amount");

    companion object {
        private val map = values().associateBy(ShopifyAndRechargeRewardType::rawValue)
        fun fromRawValue(rawValue: String) = map[rawValue]
    }
}
