/*
 * Forwards a handful of app analytics events to the Belvirex tracker, which is created in setup.
 * Until setup runs, the tracker is null, and every call quietly does nothing. trackEvent sends
 * each supported event to a private helper. The helper reads typed objects out of the parameter
 * map with extension getters and maps their fields onto the tracker's named arguments. Any other
 * event is dropped.
 */
package co.belvirex.app.analytics.managers

import android.content.Context

import co.belvirex.app.analytics.enums.AnalyticsEvents
import co.belvirex.app.analytics.extensions.getCheckout
import co.belvirex.app.analytics.extensions.getCheckoutType
import co.belvirex.app.analytics.extensions.getCollection
import co.belvirex.app.analytics.extensions.getCurrencyCode
import co.belvirex.app.analytics.extensions.getProduct
import co.belvirex.app.analytics.extensions.getRawCollectionId
import co.belvirex.app.analytics.extensions.getVariant

import com.belvirex.tracker.metrics.BelvirexTrackerAPI

/**
 * Sends a subset of AnalyticsEvents to the Belvirex tracker. A null baseUrl is passed through
 * unchanged at setup.
 */
class BelvirexTrackerAnalyticsManager(private val baseUrl: String?) : AnalyticsManager {

    /**
     * Every use goes through a safe call, so events, user changes and source updates that arrive
     * before setup are lost rather than queued.
     */
    private var tracker: BelvirexTrackerAPI? = null

    override fun setup(context: Context, appId: String, appLauncherSource: String?) {
        // The tracker is given the application context, not the one passed in, together with the
        // nullable baseUrl and launch source exactly as they arrive.
        tracker = BelvirexTrackerAPI.getInstance(
            appContext = context.applicationContext,
            appId = appId,
            source = appLauncherSource,
            baseUrl = baseUrl
        )
    }

    /**
     * Only the Shopify user id reaches the tracker; userEmail is accepted for the interface but
     * not used here.
     */
    override fun setupLoggedInUser(userEmail: String, shopifyUserId: String) {
        tracker?.setShopifyUserId(shopifyUserId)
    }

    /**
     * A null source is passed on as it is, the same as at setup.
     */
    override fun updateAppLaunchSource(appLauncherSource: String?) {
        tracker?.updateSource(appLauncherSource)
    }

    override fun clearUserData() {
        // Logging out is shown to the tracker by setting the user id back to null.
        tracker?.setShopifyUserId(null)
    }

    override fun trackEvent(event: AnalyticsEvents, parameters: Map<String, Any>) {
        when (event) {
            AnalyticsEvents.ADDED_TO_CART -> {
                trackAddedToCart(parameters)
            }

            AnalyticsEvents.CHECKOUT_CREATED_V2 -> {
                trackCheckoutCreated(parameters)
            }

            // Two Google Pay taps are reported to the tracker as completed purchases, built from
            // the same checkout data as PURCHASE_COMPLETED.
            AnalyticsEvents.PURCHASE_COMPLETED,
            AnalyticsEvents.CART_GOOGLE_PAY_TAPPED,
            AnalyticsEvents.PRODUCT_GOOGLE_PAY_TAPPED -> {
                trackPurchaseCompleted(parameters)
            }

            AnalyticsEvents.COLLECTION_VIEWED -> {
                trackCollectionViewed(parameters)
            }

            AnalyticsEvents.PRODUCT_VIEWED -> {
                trackProductViewed(parameters)
            }

            else -> {
                // Ignore event
            }
        }
    }

    private fun trackAddedToCart(parameters: Map<String, Any>) {
        // Both product and variant must be present; if either getter returns null, nothing is
        // sent.
        val product = parameters.getProduct() ?: return
        val variant = parameters.getVariant() ?: return

        tracker?.trackAddedToCart(
            productId = product.rawId,
            productTitle = product.title,
            productType = product.type,
            variantId = variant.rawId,
            variantName = variant.name,
            variantPrice = variant.priceDouble
        )
    }

    private fun trackCheckoutCreated(parametersMap: Map<String, Any>) {
        val checkout = parametersMap.getCheckout() ?: return
        // Only the checkout is required; the currency code and checkout type are forwarded as the
        // getters return them, with no early return.
        val currencyCode = parametersMap.getCurrencyCode()
        val checkoutType = parametersMap.getCheckoutType()

        tracker?.trackCheckoutCreated(
            currencyCode = currencyCode,
            paymentDue = checkout.paymentDueDouble,
            checkoutType = checkoutType,
            checkoutId = checkout.rawId
        )
    }

    private fun trackPurchaseCompleted(parametersMap: Map<String, Any>) {
        val checkout = parametersMap.getCheckout() ?: return
        val currencyCode = parametersMap.getCurrencyCode()

        tracker?.trackPurchaseCompleted(
            checkoutId = checkout.rawId,
            currencyCode = currencyCode,
            paymentDue = checkout.paymentDueDouble
        )
    }

    private fun trackCollectionViewed(parametersMap: Map<String, Any>) {
        // No collection in the map means no event.
        val collection = parametersMap.getCollection() ?: return

        tracker?.trackCollectionViewed(
            collectionId = collection.rawId,
            collectionTitle = collection.title
        )
    }

    private fun trackProductViewed(parametersMap: Map<String, Any>) {
        // This event is never skipped: with no product or collection id in the map, it is still
        // sent with those fields null.
        val collectionId = parametersMap.getRawCollectionId()
        val product = parametersMap.getProduct()

        tracker?.trackProductViewed(
            collectionId = collectionId,
            productId = product?.rawId,
            productTitle = product?.title,
            productType = product?.type,
            productPrice = product?.priceDouble
        )
    }
}
