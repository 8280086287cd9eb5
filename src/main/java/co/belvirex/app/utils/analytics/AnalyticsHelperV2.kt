/*
 * Turns app actions into analytics events and passes each one to every enabled manager. setup
 * builds the manager list from the feature flags. Each track call maps its arguments into a
 * parameter map of analytics models, then hands the same event and map to each manager. Calls made
 * before setup, or when no flag is on, reach no manager and are dropped. Login, logout and
 * launch-source changes are forwarded the same way.
 */
package co.belvirex.app.utils.analytics

import android.content.Context

import co.belvirex.app.analytics.AnalyticsSettings
import co.belvirex.app.analytics.enums.AnalyticsEvents
import co.belvirex.app.analytics.extensions.AnalyticsParameters
import co.belvirex.app.analytics.managers.AnalyticsManager
import co.belvirex.app.analytics.managers.BelvirexTrackerAnalyticsManager
import co.belvirex.app.analytics.managers.FirebaseAnalyticsManager
import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.utils.BelvirexConfigurationInterface
import co.belvirex.app.utils.extensions.shopify.toCollectionAnalyticsModel
import co.belvirex.app.utils.extensions.shopify.toProductAnalyticsModel
import co.belvirex.app.utils.extensions.shopify.toVariantAnalyticsModel
import co.belvirex.app.utils.helpers.PreferencesHelperInterface
import co.belvirex.app.utils.helpers.RawIdHelperInterface
import co.belvirex.app.utils.repositories.cart.CartRepositoryInterface
import co.belvirex.app.utils.repositories.featureflag.FeatureFlagRepositoryInterface

import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.shopify.buy3.Storefront

/**
 * Builds the parameter map of each event with the analytics models and hands it to every
 * AnalyticsManager (Firebase, Belvirex tracker) the feature flags enable.
 */
class AnalyticsHelperV2(
    private val preferencesHelper: PreferencesHelperInterface,
    private val cartRepository: CartRepositoryInterface,
    private val featureFlagRepository: FeatureFlagRepositoryInterface,
    private val rawIdHelper: RawIdHelperInterface,
    private val belvirexConfiguration: BelvirexConfigurationInterface
) {

    /**
     * Built at each setup from the feature flags of the loaded store.
     */
    private var managers: List<AnalyticsManager> = emptyList()

    /**
     * Firebase comes first, then the tracker. A disabled flag gives null, which listOfNotNull
     * drops, so with both flags off the list is empty and all tracking does nothing.
     */
    private fun buildManagers(): List<AnalyticsManager> =
        listOfNotNull(
            if (featureFlagRepository.isFirebaseAnalyticsEnabled) FirebaseAnalyticsManager() else null,
            if (featureFlagRepository.isBelvirexTrackerEnabled) {
                BelvirexTrackerAnalyticsManager(AnalyticsSettings.BELVIREX_TRACKER_BASE_URL)
            } else null
        )

    /**
     * Read from preferences on every access. It is null when no launch source is stored.
     */
    private val appLauncherSource: String?
        get() = preferencesHelper.appLauncherSourceType?.value

    fun setup(context: Context, appId: String) {
        // Rebuilt on every call, so a later setup after the flags change replaces the old managers
        // entirely.
        managers = buildManagers()
        // The FirebaseApp is started before the managers' setup runs, and only when a Firebase
        // manager was built, so it is already running when they are set up.
        if (managers.any { it is FirebaseAnalyticsManager }) setupFirebase(context)
        managers.forEach { it.setup(context, appId, appLauncherSource) }
    }

    fun setupLoggedInUser(userEmail: String, shopifyUserId: String) {
        // The user is not stored here, so managers built by a later setup only get it if this is
        // called again.
        managers.forEach { it.setupLoggedInUser(userEmail, shopifyUserId) }
    }

    fun updateAppLaunchSource() {
        // Read once, so every manager gets the same value even if preferences change during the
        // loop.
        val source = appLauncherSource
        managers.forEach { it.updateAppLaunchSource(source) }
    }

    fun clearUserData() {
        // Goes only to the current managers. A manager dropped by a later setup never receives
        // this call.
        managers.forEach { it.clearUserData() }
    }

    // region Events without parameters
    fun trackCollectionBlockClicked() = track(AnalyticsEvents.COLLECTION_BLOCK_TAPPED)

    fun trackWebPageBlockClicked() = track(AnalyticsEvents.WEB_BLOCK_TAPPED)

    fun trackSearchBarBlockClicked() = track(AnalyticsEvents.SEARCH_BAR_BLOCK_TAPPED)

    fun trackSingleCollectionCardProductClicked() =
        track(AnalyticsEvents.SINGLE_COLLECTION_CARD_PRODUCT_TAPPED)

    fun trackSingleCollectionCarouselCollectionClicked() =
        track(AnalyticsEvents.SINGLE_COLLECTION_CAROUSEL_COLLECTION_TAPPED)

    fun trackSingleCollectionCarouselProductClicked() =
        track(AnalyticsEvents.SINGLE_COLLECTION_CAROUSEL_PRODUCT_TAPPED)

    fun trackFeaturedProductsGridProductClicked() =
        track(AnalyticsEvents.FEATURED_PRODUCTS_GRID_PRODUCT_TAPPED)

    fun trackCollectionsCarouselCollectionClicked() =
        track(AnalyticsEvents.COLLECTIONS_CAROUSEL_COLLECTION_TAPPED)

    fun trackMultipleCollectionsCirclesCollectionClicked() =
        track(AnalyticsEvents.MULTIPLE_COLLECTIONS_CIRCLES_COLLECTION_TAPPED)

    fun trackBrowseOpened() = track(AnalyticsEvents.BROWSE_OPENED)

    fun trackBrowseSubMenuCollectionOpened() = track(AnalyticsEvents.BROWSE_SUB_MENU_COLLECTION_OPENED)

    fun trackBrowseCollectionClicked() = track(AnalyticsEvents.BROWSE_COLLECTION_TAPPED)

    fun trackCollectionProductClicked() = track(AnalyticsEvents.COLLECTION_PRODUCT_TAPPED)

    fun trackFavoritedItem() = track(AnalyticsEvents.FAVORITED_ITEM)

    fun trackCreateAccount() = track(AnalyticsEvents.CREATE_ACCOUNT)

    fun trackLoggedIn() = track(AnalyticsEvents.LOGGED_IN)

    fun trackLoggedOut() = track(AnalyticsEvents.LOGGED_OUT)

    fun trackSignInSignUp() = track(AnalyticsEvents.SIGNIN_SIGNUP)

    fun trackLeftMenuTapped() = track(AnalyticsEvents.LEFT_MENU_TAPPED)

    fun trackLeftMenuItemClicked() = track(AnalyticsEvents.LEFT_MENU_ITEM_TAPPED)

    fun trackCartOpened() = track(AnalyticsEvents.OPENED_CART)

    fun trackCartClosed() = track(AnalyticsEvents.CART_VALUES)

    fun trackAddedShippingInfo() = track(AnalyticsEvents.ADDED_SHIPPING_INFO)

    fun trackUserEnteredEmailAddress() = track(AnalyticsEvents.USER_ENTERED_EMAIL_ADDRESS)

    fun addedPaymentInfo() = track(AnalyticsEvents.ADDED_PAYMENT_INFO)

    fun trackFavoritedLocation() = track(AnalyticsEvents.FAVORITED_LOCATION)
    // endregion

    // region Events with parameters
    fun trackCollectionViewed(collection: Storefront.Collection) {
        track(
            AnalyticsEvents.COLLECTION_VIEWED,
            mapOf(AnalyticsParameters.COLLECTION to collection.toCollectionAnalyticsModel())
        )
    }

    /**
     * The collection id comes raw (numeric) or as a Storefront id; the managers get it raw.
     */
    fun trackProductViewed(product: Storefront.Product, collectionId: String?) {
        // Mutable because the collection id may be added after the product model.
        val parameters = mutableMapOf<String, Any>(
            AnalyticsParameters.PRODUCT to product.toProductAnalyticsModel()
        )
        // A null or blank id adds nothing. An all-digit id such as 123456 is already raw and is
        // sent as is. Any other form, such as a Storefront id, is converted by rawIdHelper.
        collectionId?.takeIf { it.isNotBlank() }?.let { id ->
            parameters[AnalyticsParameters.RAW_COLLECTION_ID] =
                if (id.all(Char::isDigit)) id else rawIdHelper.toRawCollectionId(id)
        }
        track(AnalyticsEvents.PRODUCT_VIEWED, parameters)
    }

    fun trackAddedToCart(product: Storefront.Product, variant: Storefront.ProductVariant) {
        // Adding to the cart and increasing a quantity send the same parameters and differ only in
        // the event.
        track(AnalyticsEvents.ADDED_TO_CART, buildCartChangeParameters(product, variant))
    }

    fun trackIncreasedCartItemQuantity(product: Storefront.Product, variant: Storefront.ProductVariant) {
        track(AnalyticsEvents.INCREASED_CART_QUANTITY, buildCartChangeParameters(product, variant))
    }

    fun trackRemovedFromCart(product: Storefront.Product) {
        // Only the product model is sent. Unlike adding, no variant or currency goes with it.
        track(
            AnalyticsEvents.REMOVE_FROM_CART,
            mapOf(AnalyticsParameters.PRODUCT to product.toProductAnalyticsModel())
        )
    }

    fun trackProductSearched(searchTerm: String) {
        track(AnalyticsEvents.PRODUCT_SEARCH, mapOf(AnalyticsParameters.SEARCH_QUERY to searchTerm))
    }

    fun trackCheckoutCreated(checkout: Checkout) {
        track(AnalyticsEvents.CHECKOUT_CREATED, buildCheckoutParameters(checkout))
    }

    fun trackCheckoutCreatedV2(checkout: Checkout, checkoutType: String) {
        val parameters = buildCheckoutParameters(checkout)
        // The V2 event is the V1 parameters plus the checkout type. buildCheckoutParameters
        // returns a new map on each call, so this addition affects only this event.
        parameters[AnalyticsParameters.CHECKOUT_TYPE] = checkoutType
        track(AnalyticsEvents.CHECKOUT_CREATED_V2, parameters)
    }

    fun trackCartGooglePayTapped(checkout: Checkout) {
        track(AnalyticsEvents.CART_GOOGLE_PAY_TAPPED, buildCheckoutParameters(checkout))
    }

    /**
     * A single product is bought, so the cart's items are not sent.
     */
    fun trackProductGooglePayTapped(checkout: Checkout) {
        track(AnalyticsEvents.PRODUCT_GOOGLE_PAY_TAPPED, buildCheckoutParameters(checkout, withCartItems = false))
    }

    fun trackPurchaseCompleted(checkout: Checkout) {
        track(AnalyticsEvents.PURCHASE_COMPLETED, buildCheckoutParameters(checkout))
    }

    fun trackDiscountApplied(code: String) {
        track(AnalyticsEvents.DISCOUNT_APPLIED, mapOf(AnalyticsParameters.DISCOUNT_CODE to code))
    }
    // endregion

    private fun track(event: AnalyticsEvents, parameters: Map<String, Any> = emptyMap()) {
        // Every manager receives the same map instance. With no managers, the event is dropped
        // silently.
        managers.forEach { it.trackEvent(event, parameters) }
    }

    private fun buildCartChangeParameters(
        product: Storefront.Product,
        variant: Storefront.ProductVariant
    ): Map<String, Any> {
        // The product and variant models are always present.
        val parameters = mutableMapOf<String, Any>(
            AnalyticsParameters.PRODUCT to product.toProductAnalyticsModel(),
            AnalyticsParameters.VARIANT to variant.toVariantAnalyticsModel()
        )
        // The currency is added only when the variant has a price with a currency code, and its
        // enum name, such as USD, is sent.
        variant.priceV2?.currencyCode?.name?.let { parameters[AnalyticsParameters.CURRENCY_CODE] = it }
        return parameters
    }

    private fun buildCheckoutParameters(checkout: Checkout, withCartItems: Boolean = true): MutableMap<String, Any> {
        // The checkout model is built with rawIdHelper, so the ids inside it are converted to the
        // raw form the managers get.
        val parameters = mutableMapOf<String, Any>(
            AnalyticsParameters.CHECKOUT to checkout.toCheckoutAnalyticsModel(rawIdHelper)
        )
        // Added only when the checkout has a currency code.
        checkout.currencyCode?.let { parameters[AnalyticsParameters.CURRENCY_CODE] = it }
        if (withCartItems) {
            // Items are read from the cart repository at call time, not from the checkout, so they
            // are whatever the cart holds when the event fires.
            parameters[AnalyticsParameters.CART_ITEMS] = cartRepository.products.map { it.toCartItemAnalyticsModel() }
        }
        return parameters
    }

    /**
     * Firebase is started from the shipped settings unless the app already started it.
     */
    private fun setupFirebase(context: Context) {
        // An existing FirebaseApp, started by the app or another component, is reused.
        // Initializing the default app a second time would throw.
        if (FirebaseApp.getApps(context).isNotEmpty()) return
        val options = FirebaseOptions.Builder()
            .setApplicationId(AnalyticsSettings.FIREBASE_APPLICATION_ID)
            .setApiKey(AnalyticsSettings.FIREBASE_API_KEY)
            .setProjectId(AnalyticsSettings.FIREBASE_PROJECT_ID)
            .build()
        // The application context is passed so the Firebase app never keeps a reference to an
        // activity.
        FirebaseApp.initializeApp(context.applicationContext, options)
    }
}
