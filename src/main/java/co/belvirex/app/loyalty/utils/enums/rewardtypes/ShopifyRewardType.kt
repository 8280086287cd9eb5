/*
 * Maps Shopify discount strings to three constants. fromRawValue returns null for any string that
 * is not an exact, same-case match.
 */
package co.belvirex.app.loyalty.utils.enums.rewardtypes

enum class ShopifyRewardType(val rawValue: String) {
    PERCENTAGE("percentage"),
    FIXED_AMOUNT("fixed_amount"),
    FIXED("fixed");

    companion object {
        private val map = values().associateBy(ShopifyRewardType::rawValue)
        fun fromRawValue(rawValue: String) = map[rawValue]
    }

}
