/*
 * A Gson-mapped loyalty reward that converts itself into list items. It becomes a purchasable
 * item, judged by a points balance and any redeemed reward, or an unclaimed item, judged by
 * whether a reward is already applied. It also sorts its discountType into three reward-type
 * enums.
 */
package co.belvirex.app.loyalty.models.reward

import co.belvirex.app.loyalty.utils.enums.RewardSelectionStateType
import co.belvirex.app.loyalty.utils.enums.rewardtypes.RechargeRewardType
import co.belvirex.app.loyalty.utils.enums.rewardtypes.ShopifyAndRechargeRewardType
import co.belvirex.app.loyalty.utils.enums.rewardtypes.ShopifyRewardType
import co.belvirex.app.utils.extensions.isNotNull
import co.belvirex.app.utils.extensions.orZero
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepositoryInterface
import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Reward(
    @Expose
    @SerializedName("id")
    val id: Long?,

    @Expose
    @SerializedName("name")
    val name: String?,

    @Expose
    @SerializedName("pointsPrice")
    val pointsPrice: Int?,

    @Expose
    @SerializedName("discountType")
    val discountType: String?
) {
    /**
     * UnclaimedRewardItem uses this as its description, which falls back to empty text while it is
     * null.
     */
    var redeemedCode: String? = null

    fun toPurchasableRewardItem(
        balance: Int,
        redeemedRewardId: Long?,
        resourceRepository: ResourceRepositoryInterface
    ): PurchasableRewardItem {
        // A null price counts as zero. Example: price 500 with balance 300 gives false, and price
        // 300 with balance 300 gives true.
        val canPurchase = pointsPrice.orZero() <= balance
        val itemHasARedeemedReward = redeemedRewardId.isNotNull()
        // The order of the cases matters. The redeemed reward is SELECTED even when it is
        // unaffordable, and once any reward is redeemed, every other item is NOT_SELECTABLE.
        val selectionState = when {
            id == redeemedRewardId -> RewardSelectionStateType.SELECTED
            canPurchase && itemHasARedeemedReward.not() -> RewardSelectionStateType.SELECTABLE
            else -> RewardSelectionStateType.NOT_SELECTABLE
        }

        return PurchasableRewardItem(this, selectionState, resourceRepository).apply {
            // Only unaffordable items get the lock. An affordable item that is blocked because
            // another reward is redeemed stays NOT_SELECTABLE without a lock icon. Example: price
            // 500, balance 300 and nothing redeemed gives a locked item.
            if (canPurchase.not() && selectionState != RewardSelectionStateType.SELECTED) {
                lockForSelection()
            }
        }
    }

    fun toUnclaimedRewardItem(hasARewardApplied: Boolean): UnclaimedRewardItem {
        val selectionState =
            if (hasARewardApplied) RewardSelectionStateType.NOT_SELECTABLE else RewardSelectionStateType.SELECTABLE
        return UnclaimedRewardItem(this, selectionState)
    }

    /**
     * Each type check is true only when discountType is non-null and that enum's fromRawValue
     * returns a non-null value for it.
     */
    fun isRechargeType(): Boolean {
        return discountType?.let { RechargeRewardType.fromRawValue(it) } != null
    }

    fun isShopifyType(): Boolean {
        return discountType?.let { ShopifyRewardType.fromRawValue(it) } != null
    }

    fun isRechargeAndShopifyType(): Boolean {
        return discountType?.let { ShopifyAndRechargeRewardType.fromRawValue(it) } != null
    }

    companion object {
        /**
         * Entries that fail to parse are dropped instead of failing the whole list, so the result
         * can be shorter than the input.
         */
        fun fromJson(jsonList: List<String>, gson: Gson) = jsonList.mapNotNull {
            try {
                gson.fromJson(it, Reward::class.java)
            } catch (e: Exception) {
                null
            }
        }
    }
}
