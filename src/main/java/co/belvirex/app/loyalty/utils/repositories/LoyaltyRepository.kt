/*
 * Every loyalty call goes to the first data source with an integration set; with none, calls fail
 * at once or return null. Calls needing the loyalty token pass through doWithAuthToken, which
 * fetches the customer first unless a token confirmed for the signed-in email exists. Redeeming
 * saves the code under the customer's email before applying it to the checkout, and a successful
 * apply records the reward's id. Balance and the reward-waiting flag are published with postValue,
 * so network callbacks may update them from any thread.
 */
package co.belvirex.app.loyalty.utils.repositories

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import co.belvirex.app.loyalty.models.WayToEarnExtra
import co.belvirex.app.loyalty.models.loyalty.Loyalty
import co.belvirex.app.loyalty.models.reward.Reward
import co.belvirex.app.loyalty.utils.datasources.LoyaltyDataSourceInterface
import co.belvirex.app.loyalty.utils.datasources.LoyaltySmileDataSource
import co.belvirex.app.loyalty.utils.datasources.LoyaltySwellDataSource
import co.belvirex.app.loyalty.utils.enums.LoyaltyDiscountErrorType
import co.belvirex.app.loyalty.utils.exceptions.ApplyLoyaltyRewardException
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableRequest
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.MultipleCancellableRequestsAdapter
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.helpers.PreferencesHelper.DEFAULT_LONG
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.app.utils.repositories.user.UserRepository
import com.google.gson.Gson
import kotlin.jvm.internal.Ref

/**
 * The customer's loyalty account (Smile or Swell, whichever integration is on): balance, rewards,
 * redeeming a reward and applying its code to the checkout. Redeemed codes not yet used are kept
 * per customer email in the preferences, and so is the id of the reward applied to the checkout.
 */
object LoyaltyRepository : LoyaltyRepositoryInterface {

    /**
     * A new customer's loyalty account is created by the provider a while after sign-up.
     */
    private const val ACCOUNT_SETUP_DELAY_MILLIS = 60_000L

    private val gson = Gson()
    private val handler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * One Runnable instance, so removeCallbacks can cancel an earlier pending post before a new
     * one is made.
     */
    private val accountSetupDelayOver = Runnable { isAccountSetupDelayOverLiveData.postValue(true) }

    /**
     * The token the loyalty server gave with the customer; until then the customer's Shopify token
     * is sent.
     */
    var authToken: String? = null
    /**
     * The stored token is used directly only while this is true; otherwise doWithAuthToken
     * refetches the customer before the call.
     */
    var hasUpdatedAuthToken: Boolean = false

    /**
     * The customer the auth token was given for; another customer's token is never sent.
     */
    private var authTokenEmail: String? = null

    /**
     * Null when the token's recorded email differs from the current user's, so after an account
     * switch the user token is sent instead.
     */
    private val currentAuthToken: String?
        get() = authToken?.takeIf { authTokenEmail == UserRepository.userEmail }

    /**
     * Read on every use: the first data source with an integration set wins, and null means
     * loyalty is off.
     */
    val dataSource: LoyaltyDataSourceInterface?
        get() = when {
            LoyaltySmileDataSource.integration != null -> LoyaltySmileDataSource
            LoyaltySwellDataSource.integration != null -> LoyaltySwellDataSource
            else -> null
        }

    override val hasRewardToApplyLiveData = MutableLiveData<Boolean>()
    override val isAccountSetupDelayOverLiveData = MutableLiveData<Boolean>()

    override val isEnabled: Boolean
        get() = dataSource != null

    /**
     * Rewards can be redeemed by a signed-in customer while loyalty is on; read again each time a
     * screen starts observing.
     */
    override val canRedeemRewardsLiveData: MutableLiveData<Boolean> = object : MutableLiveData<Boolean>() {
        override fun onActive() {
            super.onActive()
            // Recomputed whenever an observer becomes active, so a sign-in or sign-out since the
            // last screen shows; written only when it changes.
            val canRedeem = isEnabled && UserRepository.isUserLoggedIn()
            if (value != canRedeem) value = canRedeem
        }
    }

    override val pointsBalanceLiveData = MutableLiveData<Int>()

    /**
     * Looked up among the current email's saved rewards, so an id whose entry was removed, or
     * saved for another customer, gives null.
     */
    override val appliedReward: Reward?
        get() = appliedRewardId?.let { id -> unclaimedRewards.firstOrNull { it.id == id } }

    /**
     * All saved rewards when none is applied; otherwise every entry whose id differs from the
     * applied one.
     */
    override val unappliedUnclaimedRewards: List<Reward>
        get() = unclaimedRewards.filter { appliedRewardId == null || it.id != appliedRewardId }

    private val appliedRewardId: Long?
        get() = PreferencesHelper.appliedRewardId?.takeIf { it != DEFAULT_LONG }

    /**
     * Null when signed out, which makes the saved list empty and saving or removing a no-op.
     */
    private val unclaimedRewardsKey: String?
        get() = UserRepository.userEmail

    private val unclaimedRewards: List<Reward>
        get() = unclaimedRewardsKey
            ?.let { PreferencesHelper.unclaimedRewardsJsons[it] }
            ?.let { Reward.fromJson(it, gson) }
            .orEmpty()

    override fun resetAccountDelayOverLiveData() {
        handler.removeCallbacks(accountSetupDelayOver)
        val createdAt = PreferencesHelper.userAccountCreationTime?.takeIf { it != DEFAULT_LONG }
        // E.g. created 20 000 ms ago: remaining is 40 000, so the flag is false now and posted
        // true 40 s later. No stored time gives 0 and true at once. Uses setValue, so call on the
        // main thread.
        val remaining = createdAt?.let { it + ACCOUNT_SETUP_DELAY_MILLIS - System.currentTimeMillis() } ?: 0L
        if (remaining > 0) {
            isAccountSetupDelayOverLiveData.value = false
            handler.postDelayed(accountSetupDelayOver, remaining)
        } else {
            isAccountSetupDelayOverLiveData.value = true
        }
    }

    override fun fetchLoyalty(success: ((Loyalty) -> Unit)?, failure: ((Throwable) -> Unit)?): CancellableRequest? {
        // The loyalty token confirmed for this email is preferred, else the user token; with
        // neither, or no data source, failure runs at once and null is returned.
        val token = currentAuthToken ?: UserRepository.userToken?.token
        if (token == null || dataSource == null) {
            failure?.invoke(dataSource?.fetchCustomerException ?: Exception("Loyalty is not available"))
            return null
        }
        return FetchLoyaltyToken(success, failure).invoke(token)
    }

    fun fetchCustomer(
        authToken: String,
        success: ((Loyalty) -> Unit)?,
        failure: ((Exception) -> Unit)?
    ): CancellableRequest? {
        // Captured at request time and recorded as the token's owner only when loyalty arrives, so
        // a failed fetch leaves the previous owner in place.
        val email = UserRepository.userEmail
        val onLoyalty: (Loyalty) -> Unit = {
            authTokenEmail = email
            success?.invoke(it)
        }
        // Returns null without calling either callback when no data source is set; non-Exception
        // throwables are wrapped so failure always gets an Exception.
        return dataSource?.fetchCustomer(authToken, FetchCustomerResponse(onLoyalty, failure)) {
            failure?.invoke(it as? Exception ?: Exception(it))
        }
    }

    override fun refreshBalance(): CancellableRequest? = fetchLoyalty()

    override fun fetchRedeemOptions(
        success: (Int, List<Reward>) -> Unit,
        failure: (Throwable) -> Unit
    ): CancellableRequest? {
        // Both fetches and the token request go into this one adapter, which is what the caller
        // gets back.
        val cancellableRequests = MultipleCancellableRequestsAdapter()
        val request = doWithAuthToken({ token ->
            val loyalty = Ref.ObjectRef<Loyalty?>()
            val rewards = Ref.ObjectRef<List<Reward>?>()
            // The customer and reward fetches start together and fill these holders; the check
            // gets a fresh counter and the expected result count, 2.
            val successCheck = FetchRedeemOptionsSuccessCheck(Ref.IntRef(), 2, loyalty, rewards, success, failure)
            cancellableRequests.add(
                fetchCustomer(
                    token,
                    FetchRedeemOptionsLoyalty(loyalty, successCheck),
                    FetchRedeemOptionsFailure(cancellableRequests, failure)
                )
            )
            cancellableRequests.add(FetchRedeemOptionsRewards(rewards, successCheck, cancellableRequests, failure).invoke(token))
            cancellableRequests
        }, failure)
        // Added after doWithAuthToken returns, by which time the lambda may already have run and
        // added the two fetches.
        cancellableRequests.add(request)
        return cancellableRequests
    }

    override fun redeemAndApplyReward(
        reward: Reward,
        success: () -> Unit,
        failure: (Throwable) -> Unit
    ): CancellableRequest? {
        val rewardId = reward.id ?: run {
            failure(dataSource?.redeemCodeException ?: Exception("Loyalty is not available"))
            return null
        }
        return doWithAuthToken({ token ->
            dataSource?.redeemCode(token, rewardId, { code, pointsBalance ->
                pointsBalanceLiveData.postValue(pointsBalance)
                val redeemedReward = reward.copy().apply { redeemedCode = code }
                // Saved before applying, so if the checkout rejects the code the redeemed reward
                // stays stored for a later try, unless the error type calls for its removal.
                saveUnclaimedReward(redeemedReward)
                applyRedeemedReward(redeemedReward, success, failure)
            }, failure)
        }, failure)
    }

    override fun applyRedeemedReward(
        reward: Reward,
        success: () -> Unit,
        failure: (Throwable) -> Unit
    ) {
        val rewardCode = reward.redeemedCode ?: run {
            failure(dataSource?.redeemCodeException ?: Exception("Loyalty is not available"))
            return
        }
        CheckoutRepository.applyDiscount(
            rewardCode,
            ApplyRedeemedRewardCodeCheck(rewardCode, reward, success, failure),
            ApplyRedeemedRewardGiftCardFallback(rewardCode, reward, success, failure)
        )
    }

    /**
     * Null failure: if no token can be had, the error is dropped.
     */
    override fun checkRedemption(): CancellableRequest? = doWithAuthToken(CheckRedemptionRequest, null)

    override fun fetchWaysToEarnExtra(
        success: (List<WayToEarnExtra>) -> Unit,
        failure: (Throwable) -> Unit
    ): CancellableRequest? = doWithAuthToken(FetchWaysToEarnExtraToken(success, failure), failure)

    /**
     * Case-insensitive on the code; applicable must be true, so a null flag counts as not
     * applicable.
     */
    fun isDiscountCodeApplicableToCurrentCheckout(code: String): Boolean =
        CheckoutRepository.appliedDiscounts.any { it.code.equals(code, ignoreCase = true) && it.applicable == true }

    fun onApplyRedeemedRewardSuccess(rewardId: Long?, success: () -> Unit) {
        PreferencesHelper.appliedRewardId = rewardId
        updateHasRewardToApply(false)
        success()
    }

    fun handleApplyRewardError(
        reward: Reward,
        discountEx: Exception,
        giftCardEx: Exception,
        failure: (Exception) -> Unit
    ) {
        // When no error type can be picked from the two failures, the discount error passes
        // through unchanged and the reward is kept.
        val errorType = LoyaltyDiscountErrorType.narrowDownErrors(discountEx, giftCardEx)
        if (errorType == null) {
            failure(discountEx)
            return
        }
        if (LoyaltyDiscountErrorType.shouldDeleteReward(errorType)) {
            removeUnclaimedReward(reward)
        }
        failure(ApplyLoyaltyRewardException(errorType.errorMessageRes))
    }

    fun onFetchRedeemOptionsSuccess(balance: Int, rewards: List<Reward>, success: (Int, List<Reward>) -> Unit) {
        pointsBalanceLiveData.postValue(balance)
        // A reward without a price counts as 0 points, so it is always affordable. E.g. balance
        // 300, prices 500 and 250: true.
        updateHasRewardToApply(rewards.any { (it.pointsPrice ?: 0) <= balance })
        success(balance, rewards)
    }

    internal fun onCanAffordARewardChecked(canAffordAReward: Boolean) {
        updateHasRewardToApply(canAffordAReward)
    }

    /**
     * A reward is waiting when none is applied yet and either a redeemed code is unused or the
     * balance affords a reward.
     */
    private fun updateHasRewardToApply(canAffordAReward: Boolean) {
        // E.g. nothing applied, balance too low, one unused redeemed code: true; once any reward
        // is applied: false.
        hasRewardToApplyLiveData.postValue(
            appliedReward == null && (canAffordAReward || unappliedUnclaimedRewards.isNotEmpty())
        )
    }

    /**
     * Runs the call with the loyalty token, fetching the customer first when no token was given
     * by the loyalty server yet.
     */
    private fun doWithAuthToken(
        call: (String) -> CancellableRequest?,
        failure: ((Throwable) -> Unit)?
    ): CancellableRequest? {
        val token = currentAuthToken
        // The token must both belong to the current email and be marked updated; otherwise
        // fetchLoyalty runs first and the call is handed to DoIfHasValidAuthToken.
        return if (token != null && hasUpdatedAuthToken) {
            call(token)
        } else {
            fetchLoyalty(DoIfHasValidAuthToken(call), failure)
        }
    }

    private fun saveUnclaimedReward(reward: Reward) {
        val key = unclaimedRewardsKey ?: return
        val rewardsJsons = PreferencesHelper.unclaimedRewardsJsons.toMutableMap()
        // Appends, so redeeming the same reward twice keeps two entries, told apart by their codes
        // on removal.
        rewardsJsons[key] = rewardsJsons[key].orEmpty() + gson.toJson(reward)
        PreferencesHelper.unclaimedRewardsJsons = rewardsJsons
    }

    private fun removeUnclaimedReward(reward: Reward) {
        val key = unclaimedRewardsKey ?: return
        val rewardsJsons = PreferencesHelper.unclaimedRewardsJsons.toMutableMap()
        // Only the entry matching both id and code goes; other redemptions of the same reward
        // stay.
        rewardsJsons[key] = Reward.fromJson(rewardsJsons[key].orEmpty(), gson)
            .filterNot { it.id == reward.id && it.redeemedCode == reward.redeemedCode }
            .map { gson.toJson(it) }
        PreferencesHelper.unclaimedRewardsJsons = rewardsJsons
        if (appliedRewardId == reward.id) PreferencesHelper.appliedRewardId = null
    }
}
