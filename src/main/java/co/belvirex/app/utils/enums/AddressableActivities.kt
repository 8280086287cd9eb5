/*
 * Each constant holds a fully qualified activity class name, and getIntentFor turns it into an
 * explicit Intent. Nothing ties these strings to the classes at build time. Renaming or moving an
 * activity still compiles here, and startActivity then throws ActivityNotFoundException at run
 * time.
 */
package co.belvirex.app.utils.enums

import android.content.Intent

/**
 * The app's screens addressed by class name, so a feature starts another one without depending on
 * its classes.
 */
enum class AddressableActivities(val className: String) {
    /**
     * The class names use the source package, but getIntentFor's packageName must be the
     * application id. The two can differ, for example for a build variant with an id suffix.
     */
    MAIN_ACTIVITY("co.belvirex.app.main.main.MainActivity"),
    ONBOARDING_ACTIVITY("co.belvirex.app.onboarding.OnboardingActivity"),
    ADMIN_ONBOARDING_ACTIVITY("co.belvirex.app.admin.onboarding.AdminOnboardingActivity"),
    PRODUCT_DETAILS_ACTIVITY("co.belvirex.app.productdetails.modules.details.ProductDetailsActivity"),
    COLLECTION_ACTIVITY("co.belvirex.app.collection.modules.collection.CollectionActivity"),
    CART_ACTIVITY("co.belvirex.app.cart.modules.cart.CartActivity"),
    CHECKOUT_ACTIVITY("co.belvirex.app.checkout.modules.checkout.CheckoutActivity"),
    WEB_CHECKOUT_ACTIVITY("co.belvirex.app.webview.webcheckout.WebCheckoutActivity"),
    SEARCH_ACTIVITY("co.belvirex.app.search.modules.search.SearchActivity"),
    WEBVIEW_ACTIVITY("co.belvirex.app.webview.WebViewActivity"),
    USER_AUTHENTICATION_ACTIVITY("co.belvirex.app.account.modules.userauthentication.UserAuthenticationActivity"),
    MY_ORDERS_ACTIVITY("co.belvirex.app.order.MyOrdersActivity"),
    STORE_LOCATOR_ACTIVITY("co.belvirex.app.storeLocator.modules.StoreLocatorActivity"),
    BILLING_ADDRESS_ACTIVITY("co.belvirex.app.address.modules.billing.BillingAddressActivity"),
    SHIPPING_ADDRESS_ACTIVITY("co.belvirex.app.address.modules.shipping.ShippingAddressActivity"),
    CREATE_SUBSCRIPTION_ADDRESS_ACTIVITY("co.belvirex.app.address.modules.subscription.create.CreateSubscriptionAddressActivity"),
    EDIT_SUBSCRIPTION_ADDRESS_ACTIVITY("co.belvirex.app.address.modules.subscription.edit.EditSubscriptionAddressActivity"),
    SUBSCRIPTIONS_ACTIVITY("co.belvirex.app.subscriptions.modules.subscriptions.SubscriptionsActivity"),
    MY_LOYALTY_REWARDS_ACTIVITY("co.belvirex.app.loyalty.modules.myrewards.MyRewardsActivity");

    /** An explicit intent for this screen inside the app with the given package. */
    fun getIntentFor(packageName: String): Intent = Intent().setClassName(packageName, className)
}
