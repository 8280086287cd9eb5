/*
 * Runs app start-up from a launch Intent: it records the launch source, builds a map of where to
 * navigate next from a deep link or notification payload, initializes Parse, then either queries
 * the application record in production or signals the admin screen otherwise. On a successful
 * query it sets up optional integrations and waits for the first multi-block to process before
 * posting the onboarding or main event with that map. A failed query reruns the whole start-up,
 * and the map, retries and the companion isLaunching flag carry state between those calls.
 */
package co.belvirex.app.modules.splash

import android.content.Context
import android.content.Intent

import androidx.lifecycle.ViewModel

import co.belvirex.app.analytics.helpers.AppLauncherSourceHelper
import co.belvirex.app.analytics.helpers.AppLauncherSourceHelperInterface
import co.belvirex.app.utils.ParseHelper
import co.belvirex.app.utils.ParseInterface
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.BelvirexConfigurationInterface
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.analytics.AnalyticsInterface
import co.belvirex.app.utils.dataSources.parse.ConfigDataSource
import co.belvirex.app.utils.dataSources.parse.ConfigDataSourceInterface
import co.belvirex.app.utils.dataSources.referfriend.ReferFriendDataSource
import co.belvirex.app.utils.dataSources.referfriend.TalkableDataSource
import co.belvirex.app.utils.dataSources.shopify.blocks.BlocksDataSource
import co.belvirex.app.utils.dataSources.shopify.blocks.BlocksDataSourceInterface
import co.belvirex.app.utils.helpers.DeepLinkHelper
import co.belvirex.app.utils.helpers.NotificationPayloadHelper
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.helpers.PreferencesHelperInterface
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.repositories.recharge.RechargeRepository

class SplashViewModel(
    private val parse: ParseInterface = ParseHelper,
    private val blocksDataSource: BlocksDataSourceInterface = BlocksDataSource,
    private val configDataSource: ConfigDataSourceInterface = ConfigDataSource,
    private val talkableDataSource: ReferFriendDataSource = TalkableDataSource,
    private val preferencesHelper: PreferencesHelperInterface = PreferencesHelper,
    private var deepLinkHelper: DeepLinkHelper? = null,
    private var notificationPayloadHelper: NotificationPayloadHelper? = null,
    private val belvirexConfiguration: BelvirexConfigurationInterface = BelvirexConfiguration,
    private val appLauncherSourceHelper: AppLauncherSourceHelperInterface = AppLauncherSourceHelper,
    private val analyticsInterface: AnalyticsInterface = AnalyticsHelper
) : ViewModel() {

    /**
     * isLaunching sits in the companion, so every SplashViewModel instance shares it; only the
     * first processAppLaunchSource call in the process sees it true.
     */
    companion object {
        var isLaunching = true
    }

    private var nextScreenData: HashMap<String, String>? = null
    /**
     * Remaining restarts; handleErrors decrements it and nothing resets it, so one view model
     * reruns startApplication at most three times.
     */
    private var retries = 3

    val noInternetSingleEvent = SingleLiveEvent<Exception>()
    val startMainSingleEvent = SingleLiveEvent<HashMap<String, String>>()
    val startOnboardingSingleEvent = SingleLiveEvent<HashMap<String, String>>()
    val startAdminSingleEvent = SingleLiveEvent<Unit>()
    val openTalkableTrackLiveData = SingleLiveEvent<Unit>()

    /**
     * processIntent runs first so nextScreenData exists before any block callback posts it; each
     * retry repeats it, so the launch source is stored again and, with isLaunching now false,
     * analytics is updated too.
     */
    fun startApplication(context: Context, intent: Intent) {
        processIntent(intent)

        parse.initializeParse(
            context,
            configDataSource.parseApplicationId,
            configDataSource.parseClientKey,
            configDataSource.getParseServer()
        )

        // The stored id is read from the PreferencesHelper object, not the injected
        // preferencesHelper; a null or blank value falls back to configDataSource.getAppId().
        val appId = PreferencesHelper.appId
        if (configDataSource.isProduction()) {
            parse.queryApplication(context,
                if (appId.isNullOrBlank()) configDataSource.getAppId() else appId,
                { onStartApplicationSuccess() },
                { ex: Exception -> handleErrors(ex, context, intent) }
            )
        } else {
            // Outside production no application query runs, so nextScreenData is built but never
            // posted.
            startAdminSingleEvent.call()
        }
    }

    private fun onStartApplicationSuccess() {
        startBlocks()
    }

    private fun processIntent(intent: Intent) {
        deepLinkHelper = DeepLinkHelper(intent)
        val bundle = intent.extras
        // Without extras the previous notificationPayloadHelper, from an earlier call or the
        // constructor, is kept.
        if (bundle != null) notificationPayloadHelper = NotificationPayloadHelper(bundle)
        processAppLaunchSource(intent)
        nextScreenData = buildNextScreenData()
    }

    private fun processAppLaunchSource(intent: Intent) {
        preferencesHelper.appLauncherSourceType = appLauncherSourceHelper.getSource(intent)

        // On a later launch in the same process the stored source is also reported to analytics;
        // the first launch only stores it.
        if (!isLaunching) {
            analyticsInterface.updateAppLaunchSource()
        }
        isLaunching = false
    }

    /**
     * Recharge and Talkable are set up before the first multi-block is processed, and the callback
     * picks the destination screen.
     */
    private fun startBlocks() {
        if (RechargeRepository.isEnabled()) {
            RechargeRepository.init()
        }

        if (talkableDataSource.isEnabled()) {
            talkableDataSource.setup()
            openTalkableTrackLiveData.call()
        }
        blocksDataSource.processFirstMultiBlock {
            if (shouldShowOnboarding()) {
                startOnboardingSingleEvent.postValue(nextScreenData)
            } else {
                startMainSingleEvent.postValue(nextScreenData)
            }
            // Cleared after the choice, so shouldShowOnboarding sees a first launch only until one
            // start-up reaches this callback.
            preferencesHelper.isFirstLaunch = false
        }
    }

    /**
     * Deep links win over notifications in the order product, collection, URL, and only the first
     * notification field that matches is stored; a payload with productId and showCart yields just
     * product_id, and with nothing matching the map is empty.
     */
    private fun buildNextScreenData(): HashMap<String, String> {
        val nextScreenData: HashMap<String, String> = HashMap()

        when {
            deepLinkHelper?.isProduct == true -> {
                // orEmpty stores a missing handle or variant as an empty string, so the key is
                // still present.
                nextScreenData["product_handle"] = deepLinkHelper?.productHandle.orEmpty()
                nextScreenData["variant_id"] = deepLinkHelper?.productVariant.orEmpty()
            }
            deepLinkHelper?.isCollection == true -> nextScreenData["collectionHandle"] =
                deepLinkHelper?.collectionHandle.orEmpty()
            deepLinkHelper?.isValidUrl == true -> nextScreenData["url"] = deepLinkHelper?.url.orEmpty()
            else -> notificationPayloadHelper?.let { notificationPayloadHelper ->
                when {
                    notificationPayloadHelper.productId != null -> nextScreenData["product_id"] =
                        notificationPayloadHelper.productId
                    notificationPayloadHelper.variantId != null -> nextScreenData["variant_id"] =
                        notificationPayloadHelper.variantId
                    notificationPayloadHelper.collectionId != null -> nextScreenData["collection_id"] =
                        notificationPayloadHelper.collectionId
                    notificationPayloadHelper.showCart -> nextScreenData["showCart"] =
                        notificationPayloadHelper.showCart.toString()
                }
            }
        }

        return nextScreenData
    }

    // Retries the whole start-up a limited number of times before reporting the failure
    private fun handleErrors(ex: Exception, context: Context, intent: Intent) {
        // With retries at 3, the first three failures rerun start-up with 2, 1 and 0 left, and the
        // fourth posts the exception.
        if (retries > 0) {
            retries--
            startApplication(context, intent)
        } else {
            noInternetSingleEvent.postValue(ex)
        }
    }

    /**
     * Onboarding needs the store to be "urbanplanet", a first launch and onboarding enabled; a
     * null app or null settings makes the result false.
     */
    private fun shouldShowOnboarding() = (belvirexConfiguration.getApp()?.shopifyStore == "urbanplanet"
            && preferencesHelper.isFirstLaunch
            && belvirexConfiguration.getSettings()?.themeOptions?.isOnboardingEnabled ?: false)
}
