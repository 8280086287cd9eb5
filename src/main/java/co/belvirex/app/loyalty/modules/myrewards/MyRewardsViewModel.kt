/*
 * Runs a rewards screen. On creation it resets the repository's account-setup delay and watches
 * it, showing a setting-up state until the delay is over, and then fetches the loyalty data and
 * the ways to earn extra once. A swipe refresh runs both fetches again. Both fetches share one
 * loading counter, so the indicator stays on until each one has returned. A successful loyalty
 * fetch publishes the balance, shows the info button when a rewards info URL exists, and builds
 * the share section from integration settings and the loyalty's referral URL.
 */
package co.belvirex.app.loyalty.modules.myrewards

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

import co.belvirex.app.loyalty.models.WayToEarnExtra
import co.belvirex.app.loyalty.models.loyalty.Loyalty
import co.belvirex.app.loyalty.utils.pokos.LoyaltyBalanceData
import co.belvirex.app.loyalty.utils.repositories.LoyaltyRepository
import co.belvirex.app.loyalty.utils.repositories.LoyaltyRepositoryInterface
import co.belvirex.app.models.settings.integrations.loyalty.BaseLoyaltyIntegration
import co.belvirex.app.modules.base.BaseViewModel
import co.belvirex.app.utils.enums.IntegrationsValues
import co.belvirex.app.utils.helpers.safeLet
import co.belvirex.app.utils.helpers.SingleLiveEvent

class MyRewardsViewModel(private val loyaltyRepository: LoyaltyRepositoryInterface = LoyaltyRepository) : BaseViewModel() {
    val showSettingUpLiveData = MediatorLiveData<Boolean>()
    val showInfoButtonLiveEvent = MutableLiveData<Boolean>()
    val showInfoScreenLiveEvent = SingleLiveEvent<String>()
    val loyaltyBalanceDataLiveData = MutableLiveData<LoyaltyBalanceData>()
    val showShareSectionLiveData = MutableLiveData<Boolean>()
    val shareDescriptionLiveData = MutableLiveData<String>()
    val shareReferralTextLiveEvent = SingleLiveEvent<String>()
    val waysToEarnExtraLiveData = MutableLiveData<List<WayToEarnExtra>>()
    val showWaysToEarnExtraLiveData = MutableLiveData<Boolean>()

    /**
     * Read again from IntegrationsValues on every access, so each use sees the current
     * integration.
     */
    private val loyaltyIntegration: BaseLoyaltyIntegration?
        get() = IntegrationsValues.getLoyaltyIntegration()
    private var loyalty: Loyalty? = null
    private var hasAlreadyFetchedData = false

    // Number of requests in flight; loading is shown while it is above zero
    private var loadingCount: Int = 0
        /**
         * Each change posts whether the count is above zero: two fetches raise it to 2, and
         * loading stays true until both have lowered it back to 0.
         */
        @Synchronized
        set(loadingCount) {
            field = loadingCount
            loadingLiveData.postValue(loadingCount > 0)
        }

    init {
        setupLoyaltyAccountSetupDelay()
    }

    fun swipeRefreshTriggered() {
        fetchData()
    }

    fun onInfoClicked() {
        loyaltyIntegration?.rewardsInfoUrl?.also {
            showInfoScreenLiveEvent.postValue(it)
        }
    }

    fun onShareClicked() {
        getShareMessage()?.also {
            // setValue rather than postValue, so this must run on the main thread.
            shareReferralTextLiveEvent.value = it
        }
    }

    private fun setupLoyaltyAccountSetupDelay() {
        loyaltyRepository.resetAccountDelayOverLiveData()

        // The observer runs on every change of the delay flag. The hasAlreadyFetchedData guard
        // limits the automatic fetch to the first true value, so later fetches come only from a
        // swipe refresh.
        showSettingUpLiveData.addSource(loyaltyRepository.isAccountSetupDelayOverLiveData) { isDelayOver ->
            if (isDelayOver && !hasAlreadyFetchedData) {
                fetchData()

                hasAlreadyFetchedData = true
            }

            // The setting-up state is the inverse of the delay flag.
            showSettingUpLiveData.postValue(!isDelayOver)
        }
    }

    private fun fetchData() {
        fetchLoyalty()
        fetchWaysToEarnExtra()
    }

    private fun setupInfoButton() {
        showInfoButtonLiveEvent.postValue(loyaltyIntegration?.rewardsInfoUrl.isNullOrBlank().not())
    }

    private fun fetchLoyalty() {
        showLoading()

        loyaltyRepository.fetchLoyalty(
            success = { loyalty ->
                hideLoading()

                setupLoyalty(loyalty)
                setupShareWithFriends()
            },
            failure = {
                hideLoading()

                showGenericError()
            }
        )
    }

    private fun fetchWaysToEarnExtra() {
        showLoading()

        loyaltyRepository.fetchWaysToEarnExtra(
            success = { waysToEarnExtra ->
                hideLoading()

                showWaysToEarnExtraLiveData.value = waysToEarnExtra.isNotEmpty()
                waysToEarnExtraLiveData.value = waysToEarnExtra
            },
            failure = {
                hideLoading()
            }
        )
    }

    private fun setupLoyalty(loyalty: Loyalty) {
        // The loyalty is stored before setupShareWithFriends runs, because getShareMessage reads
        // the referral URL from this field.
        this.loyalty = loyalty
        loyaltyBalanceDataLiveData.value = LoyaltyBalanceData(loyalty, loyaltyIntegration?.customerBannerUrl)
        setupInfoButton()
    }

    private fun setupShareWithFriends() {
        // The section is shown only when getShareMessage returns text that is not blank.
        showShareSectionLiveData.value = getShareMessage().isNullOrBlank().not()
        shareDescriptionLiveData.value = loyaltyIntegration?.description
    }

    private fun getShareMessage(): String? {
        val shareMessage = loyaltyIntegration?.shareMessage
        val referralUrl = loyalty?.referralUrl

        // The message and the referral URL are joined with a single space between them.
        return safeLet(shareMessage, referralUrl) { message, url ->
            "$message $url"
        }
    }

    override fun showLoading() {
        loadingCount = loadingCount + 1
    }

    override fun hideLoading() {
        loadingCount = loadingCount - 1
    }

}
