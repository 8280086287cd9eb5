/*
 * Turns a subset of app analytics events into Firebase Analytics events with fixed event names.
 * setup gets the FirebaseAnalytics instance, and it must run first, because logging before that is
 * skipped through a safe call. The public trackEvent picks a private helper for each supported
 * event. Most helpers ask FirebasePropertyProvider to build a Bundle from the parameter map; the
 * shipping-info and payment-info events send no Bundle. All helpers end in the private trackEvent
 * overload, which does the logging.
 */
package co.belvirex.app.analytics.managers

import android.content.Context
import android.os.Bundle

import co.belvirex.app.analytics.enums.AnalyticsEvents
import co.belvirex.app.analytics.propertyproviders.FirebasePropertyProvider

import com.google.firebase.analytics.FirebaseAnalytics

class FirebaseAnalyticsManager : AnalyticsManager {

    private var firebaseAnalytics: FirebaseAnalytics? = null
    /**
     * The provider is created lazily, on the first event that needs parameters built, and is then
     * reused.
     */
    private val propertyProvider: FirebasePropertyProvider by lazy {
        FirebasePropertyProvider()
    }

    override fun setup(context: Context, appId: String, appLauncherSource: String?) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context.applicationContext)
    }

    override fun trackEvent(event: AnalyticsEvents, parameters: Map<String, Any>) {
        when (event) {
            // Firebase's "add_to_cart" is sent for INCREASED_CART_QUANTITY; ADDED_TO_CART falls to
            // the else branch and is ignored here.
            AnalyticsEvents.INCREASED_CART_QUANTITY -> {
                trackAddedToCart(parameters)
            }

            AnalyticsEvents.REMOVE_FROM_CART -> {
                trackRemovedFromCart(parameters)
            }

            // Only the original CHECKOUT_CREATED event is logged; CHECKOUT_CREATED_V2 is not
            // handled here.
            AnalyticsEvents.CHECKOUT_CREATED -> {
                trackCheckoutCreatedV1(parameters)
            }

            // Both Google Pay taps are logged as "purchase_completed", the same as a real
            // completed purchase.
            AnalyticsEvents.PURCHASE_COMPLETED,
            AnalyticsEvents.CART_GOOGLE_PAY_TAPPED,
            AnalyticsEvents.PRODUCT_GOOGLE_PAY_TAPPED -> {
                trackPurchaseCompleted(parameters)
            }

            AnalyticsEvents.DISCOUNT_APPLIED -> {
                trackDiscountApplied(parameters)
            }

            // These two events ignore the incoming parameters and log only the event name.
            AnalyticsEvents.ADDED_SHIPPING_INFO -> {
                trackAddedShippingInfo()
            }

            AnalyticsEvents.ADDED_PAYMENT_INFO -> {
                trackAddedPaymentInfo()
            }

            AnalyticsEvents.PRODUCT_VIEWED -> {
                trackProductViewed(parameters)
            }

            AnalyticsEvents.PRODUCT_SEARCH -> {
                trackProductSearched(parameters)
            }

            else -> {
                // Ignore event
            }
        }
    }

    private fun trackAddedToCart(parametersMap: Map<String, Any>) {
        trackEvent(
            "add_to_cart",
            propertyProvider.buildAddedToCartParams(parametersMap)
        )
    }

    private fun trackRemovedFromCart(parametersMap: Map<String, Any>) {
        trackEvent(
            "remove_from_cart",
            propertyProvider.buildRemovedFromCartParams(parametersMap)
        )
    }

    private fun trackCheckoutCreatedV1(parametersMap: Map<String, Any>) {
        trackEvent(
            "checkout_initiated",
            propertyProvider.buildCheckoutCreatedParams(parametersMap)
        )
    }

    private fun trackPurchaseCompleted(parametersMap: Map<String, Any>) {
        trackEvent(
            "purchase_completed",
            propertyProvider.buildPurchaseCompletedParams(parametersMap)
        )
    }

    private fun trackDiscountApplied(parametersMap: Map<String, Any>) {
        trackEvent(
            "discount_applied",
            propertyProvider.buildDiscountAppliedParams(parametersMap)
        )
    }

    private fun trackAddedShippingInfo() {
        trackEvent("added_shipping_info")
    }

    private fun trackAddedPaymentInfo() {
        trackEvent("added_payment_info")
    }

    private fun trackProductViewed(parametersMap: Map<String, Any>) {
        trackEvent(
            "view_item",
            propertyProvider.buildProductViewedParams(parametersMap)
        )
    }

    private fun trackProductSearched(parametersMap: Map<String, Any>) {
        trackEvent(
            "view_search_results",
            propertyProvider.buildProductSearchedParams(parametersMap)
        )
    }

    /**
     * This overload takes a String name, while the override takes an AnalyticsEvents value, so the
     * helpers' calls resolve here. A null Bundle logs the event with no parameters.
     */
    private fun trackEvent(eventName: String, paramsBundle: Bundle? = null) {
        firebaseAnalytics?.logEvent(eventName, paramsBundle)
    }
}
