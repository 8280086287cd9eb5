/*
 * Drives a dialog where the user picks one reward, either a purchasable one or an already redeemed
 * unclaimed one, and applies it to the current order. On creation it waits for the repository's
 * account-setup-delay signal, fetches redeem options once, and publishes the reward lists, the
 * banner image and the applied-reward banner text through LiveData. A click in either list clears
 * the other list's selection, so at most one row is selected, and the changed positions go out as
 * one-shot events. Apply either redeems and applies or only applies, then dismisses on success or
 * reports the error.
 */
package co.belvirex.app.loyalty.modules.myrewardsdialog

import androidx.annotation.StringRes
import androidx.core.text.HtmlCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import co.belvirex.app.R
import co.belvirex.app.loyalty.models.reward.BaseSelectableRewardItem
import co.belvirex.app.loyalty.models.reward.PurchasableRewardItem
import co.belvirex.app.loyalty.models.reward.Reward
import co.belvirex.app.loyalty.models.reward.UnclaimedRewardItem
import co.belvirex.app.loyalty.utils.enums.RewardSelectionStateType
import co.belvirex.app.loyalty.utils.exceptions.ApplyLoyaltyRewardException
import co.belvirex.app.loyalty.utils.listeners.RewardApplicationListener
import co.belvirex.app.loyalty.utils.repositories.LoyaltyRepository
import co.belvirex.app.loyalty.utils.repositories.LoyaltyRepositoryInterface
import co.belvirex.app.modules.base.BaseViewModel
import co.belvirex.app.utils.enums.IntegrationsValues
import co.belvirex.app.utils.extensions.isNotNull
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepositoryInterface

class MyRewardsDialogViewModel(
    private val loyaltyRepository: LoyaltyRepositoryInterface = LoyaltyRepository,
    private val resourceRepository: ResourceRepositoryInterface = ResourceRepository
) : BaseViewModel() {

    /**
     * Stops fetchRedeemOptions from running a second time if the delay LiveData emits true again.
     */
    private var hasAlreadyFetchedData: Boolean = false
    var rewardApplicationListener: RewardApplicationListener? = null
    /**
     * Holds the reward from the latest click in either list; clearing the other list's selection
     * only resets positions and leaves this value alone.
     */
    private var selectedReward: Reward? = null
    val showEmptyStateLiveData = MediatorLiveData<Boolean>()
    val bannerImageUrlLiveData = MutableLiveData<String>()
    /**
     * Read straight from the repository; this view model never writes the balance.
     */
    val balanceLiveData: LiveData<Int> = loyaltyRepository.pointsBalanceLiveData
    val isApplyButtonEnabledLiveData = MutableLiveData<Boolean>()
    val appliedRewardBannerLiveData = MutableLiveData<CharSequence>()

    val purchasableRewardsLiveData = MutableLiveData<List<PurchasableRewardItem>>()
    val unclaimedRewardsLiveData = MutableLiveData<List<UnclaimedRewardItem>>()
    val showUnclaimedRewardsLiveData = MutableLiveData<Boolean>()

    /**
     * Carries the positions whose selection state changed, so only those rows need a refresh.
     */
    val updatedRewardsAtLiveEvent = SingleLiveEvent<List<Int>>()
    val updatedUnclaimedRewardsAtLiveEvent = SingleLiveEvent<List<Int>>()

    val dismissLiveEvent = SingleLiveEvent<Unit>()
    /**
     * Carries a string resource id for the message to show before the dialog closes.
     */
    val showErrorAndDismissLiveEvent = SingleLiveEvent<Int>()

    val showDotHighlightLiveData: MutableLiveData<Boolean> = loyaltyRepository.hasRewardToApplyLiveData

    /**
     * Marks a list with no selected row; getOrNull(-1) returns null, so it is also harmless as an
     * index.
     */
    private val defaultPosition = -1
    private var selectedRewardPosition: Int = defaultPosition
    private var selectedUnclaimedRewardPosition: Int = defaultPosition

    fun onRewardClicked(position: Int) {
        // A second tap on the selected row emits no events and changes nothing.
        if (position == selectedRewardPosition) return

        updatePurchasableRewardSelection(position)
        // Nothing in this class turns the apply button off again after the first selection.
        isApplyButtonEnabledLiveData.value = true
    }

    fun onUnclaimedRewardClicked(position: Int) {
        if (position == selectedUnclaimedRewardPosition) return

        updateUnclaimedRewardSelection(position)
        isApplyButtonEnabledLiveData.value = true
    }

    fun onApplyRewardClicked() {
        redeemReward()
    }

    private fun setupLoyaltyAccountSetupDelay() {
        loyaltyRepository.resetAccountDelayOverLiveData()

        // MediatorLiveData observes its sources only while it has an active observer, so the fetch
        // waits until the dialog observes showEmptyStateLiveData.
        showEmptyStateLiveData.addSource(loyaltyRepository.isAccountSetupDelayOverLiveData) { isSyncDelayOver ->
            if (isSyncDelayOver && !hasAlreadyFetchedData) {
                fetchRedeemOptions()
                hasAlreadyFetchedData = true
            }

            // The empty state shows while the delay is running and hides once it ends, e.g. false
            // then true.
            showEmptyStateLiveData.postValue(!isSyncDelayOver)
        }
    }

    private fun fetchRedeemOptions() {
        // Read before the request, so the items and banners match the reward that was applied when
        // the fetch started.
        val appliedReward = loyaltyRepository.appliedReward
        showLoading()
        loyaltyRepository.fetchRedeemOptions(
            success = { currentPointsBalance, allRewards ->
                hideLoading()
                onRedeemOptionsFetched(currentPointsBalance, allRewards, appliedReward)
            },
            failure = {
                hideLoading()
                showErrorAndDismiss()
            }
        )
    }

    private fun loadCachedUnclaimedRewards(appliedReward: Reward?) {
        // Each unclaimed item gets a flag saying whether any reward is already applied.
        val hasRewardsBeingApplied = appliedReward.isNotNull()

        val unclaimedRewards = loyaltyRepository.unappliedUnclaimedRewards.orEmpty()
            .map { reward -> reward.toUnclaimedRewardItem(hasRewardsBeingApplied) }

        unclaimedRewardsLiveData.postValue(unclaimedRewards)

        // The section is hidden when the list is empty, which includes a null repository value
        // turned empty by orEmpty.
        showUnclaimedRewardsLiveData.postValue(unclaimedRewards.isNotEmpty())
    }

    private fun setupBannerImage() {
        // Null when no loyalty integration is configured.
        bannerImageUrlLiveData.value = IntegrationsValues.loyaltyIntegration?.customerBannerUrl
    }

    private fun setupAppliedRewardBanner(appliedReward: Reward?) {
        appliedRewardBannerLiveData.value = if (appliedReward != null) {
            // A null name or code goes into the string as an empty string.
            val rewardsAppliedBannerText = HtmlCompat.fromHtml(
                resourceRepository.getString(
                    R.string.banner_reward_applied,
                    appliedReward.name ?: "",
                    appliedReward.redeemedCode ?: ""
                ),
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )
            rewardsAppliedBannerText
                ?: resourceRepository.getString(R.string.redeem_points_for_discount)
        } else {
            resourceRepository.getString(R.string.redeem_points_for_discount)
        }
    }

    private fun redeemReward() {
        val selectedReward = selectedReward
        // Reached when apply is pressed with no valid selection, e.g. straight after the fetch, or
        // after a click on a position that had no item.
        if (selectedReward == null || (selectedUnclaimedRewardPosition == defaultPosition && selectedRewardPosition == defaultPosition)) {
            showErrorAndDismiss()
            return
        }

        // An unclaimed reward is already redeemed and only needs to be applied
        if (selectedUnclaimedRewardPosition != defaultPosition && selectedRewardPosition == defaultPosition) {
            // Clicks clear the other list, so at most one position is set; an unclaimed position
            // alone means apply only.
            applySelectedUnclaimedReward(selectedReward)
        } else {
            // A purchasable position is set, so the reward is redeemed for points and then
            // applied.
            redeemSelectedPurchasableReward(selectedReward)
        }
    }

    private fun redeemSelectedPurchasableReward(selectedReward: Reward) {
        showLoading()
        loyaltyRepository.redeemAndApplyReward(
            reward = selectedReward,
            success = {
                onApplyRewardSuccess()
            },
            failure = {
                onApplyRewardFailure(it)
            }
        )
    }

    private fun applySelectedUnclaimedReward(selectedReward: Reward) {
        showLoading()
        loyaltyRepository.applyRedeemedReward(
            selectedReward,
            success = {
                loyaltyRepository.checkRedemption()
                onApplyRewardSuccess()
            },
            failure = {
                onApplyRewardFailure(it)
            }
        )
    }

    private fun onApplyRewardSuccess() {
        hideLoading()
        // The listener hears of the applied reward before the dismiss event goes out.
        rewardApplicationListener?.onRewardApplied()
        dismissLiveEvent.call()
    }

    private fun onApplyRewardFailure(exception: Throwable) {
        hideLoading()

        // A UserException shows its own message and leaves the dialog open; an
        // ApplyLoyaltyRewardException shows its resource and dismisses; any other error shows the
        // generic message.
        when (exception) {
            is UserException -> {
                if (exception.message != null) {
                    showError(exception.message!!)
                } else {
                    showGenericError()
                }
            }
            is ApplyLoyaltyRewardException -> {
                showErrorAndDismiss(exception.errorMessageRes)
            }
            else -> showGenericError()
        }
    }

    private fun onRedeemOptionsFetched(currentPointsBalance: Int, allRewards: List<Reward>, appliedReward: Reward?) {
        // The lists are filled first, then the banners.
        buildAvailableRewards(currentPointsBalance, allRewards, appliedReward)
        loadCachedUnclaimedRewards(appliedReward)
        setupBannerImage()
        setupAppliedRewardBanner(appliedReward)
    }

    private fun buildAvailableRewards(currentPointsBalance: Int, allRewards: List<Reward>, appliedReward: Reward?) {
        // Each item is built from the balance and the applied reward's id, and the item conversion
        // works out its state from them.
        val rewards: List<PurchasableRewardItem> = allRewards.map { reward ->
            reward.toPurchasableRewardItem(
                currentPointsBalance,
                appliedReward?.id,
                resourceRepository
            )
        }

        purchasableRewardsLiveData.value = rewards
    }

    private fun updatePurchasableRewardSelection(newPosition: Int) {
        updateRewardSelection(
            newPosition,
            selectedRewardPosition,
            purchasableRewardsLiveData.value,
            updatedRewardsAtLiveEvent
        )
        // Stored only after updateRewardSelection, which still needs the old position to reset
        // that row.
        selectedRewardPosition = newPosition

        // Clearing the unclaimed list keeps one selection across both lists.
        removeUnclaimedRewardSelection()
    }

    private fun updateUnclaimedRewardSelection(newPosition: Int) {
        updateRewardSelection(
            newPosition,
            selectedUnclaimedRewardPosition,
            unclaimedRewardsLiveData.value,
            updatedUnclaimedRewardsAtLiveEvent
        )

        selectedUnclaimedRewardPosition = newPosition

        removePurchasableRewardSelection()
    }

    private fun updateRewardSelection(
        newPosition: Int,
        oldSelectedRewardPosition: Int,
        selectableReward: List<BaseSelectableRewardItem>?,
        updatedRewardsAtLiveEvent: SingleLiveEvent<List<Int>>,
    ) {
        // Example: old 2 and new 5 give [5, 2]; on the first selection the old value is -1, giving
        // [5].
        val rewardsToUpdate = mutableListOf(newPosition)
        if (oldSelectedRewardPosition != defaultPosition) {
            rewardsToUpdate.add(oldSelectedRewardPosition)
        }

        // getOrNull covers -1, an index past the end and a list that is still null, so none of
        // them throws.
        selectableReward?.getOrNull(oldSelectedRewardPosition)?.selectionState =
            RewardSelectionStateType.SELECTABLE

        val newlySelectedReward = selectableReward?.getOrNull(newPosition)
        newlySelectedReward?.selectionState =
            RewardSelectionStateType.SELECTED
        // If newPosition has no item, selectedReward becomes null, and a later apply ends in
        // showErrorAndDismiss.
        selectedReward = newlySelectedReward?.reward

        updatedRewardsAtLiveEvent.value = rewardsToUpdate
    }

    private fun removePurchasableRewardSelection() {
        removeRewardSelection(
            selectedRewardPosition,
            purchasableRewardsLiveData.value,
            updatedRewardsAtLiveEvent,
        )

        // Reset even when nothing was selected, which leaves it at -1.
        selectedRewardPosition = defaultPosition
    }

    private fun removeUnclaimedRewardSelection() {
        removeRewardSelection(
            selectedUnclaimedRewardPosition,
            unclaimedRewardsLiveData.value,
            updatedUnclaimedRewardsAtLiveEvent,
        )

        selectedUnclaimedRewardPosition = defaultPosition
    }

    private fun removeRewardSelection(
        selectedRewardPosition: Int,
        selectableRewards: List<BaseSelectableRewardItem>?,
        updatedSelectableRewardsAtLiveEvent: SingleLiveEvent<List<Int>>,
    ) {
        // With no selection there is no row to reset and no event to emit.
        if (selectedRewardPosition == defaultPosition) return

        selectableRewards?.getOrNull(selectedRewardPosition)?.selectionState =
            RewardSelectionStateType.SELECTABLE

        updatedSelectableRewardsAtLiveEvent.value = listOf(selectedRewardPosition)
    }

    /**
     * Defaults to the generic message and uses postValue, so it can be called from the fetch
     * failure callback.
     */
    private fun showErrorAndDismiss(@StringRes errorMessageRes: Int = R.string.something_went_wrong) = showErrorAndDismissLiveEvent.postValue(errorMessageRes)

    /**
     * Placed after every property initializer, because Kotlin runs these in source order, so all
     * the LiveData fields exist before the observer is attached.
     */
    init {
        setupLoyaltyAccountSetupDelay()
    }
}
