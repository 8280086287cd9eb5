/*
 * Maps recharge discount strings to constants. fromRawValue looks a string up in a map built once
 * from every constant and returns null when nothing matches.
 */
package co.belvirex.app.loyalty.utils.enums.rewardtypes

enum class RechargeRewardType(val rawValue: String) {
    RECHARGE_DISCOUNT_FIXED_AMOUNT("recharge_discount_fixed_amount"),
    RECHARGE_DISCOUNT_PERCENTAGE("recharge_discount_percentage");

    companion object {
        private val map = values().associateBy(RechargeRewardType::rawValue)
        fun fromRawValue(rawValue: String) = map[rawValue]
    }

}
