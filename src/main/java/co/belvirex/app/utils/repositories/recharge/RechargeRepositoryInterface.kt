/*
 * Declares the contract for Recharge subscription data: mapping Storefront products to Recharge
 * products, loading charges, subscriptions, the customer and addresses, and changing
 * subscriptions, charges and addresses. Remote operations report through a success lambda and a
 * FailureCallback instead of returning values. A few getters, such as getLocalSubscriptions,
 * getLocalAddresses, getProduct and the one-argument getAddress, return straight away with no
 * callback.
 */
package co.belvirex.app.utils.repositories.recharge

import co.belvirex.app.models.checkout.CheckoutAddress
import co.belvirex.app.models.recharge.ChargesAndSubscriptions
import co.belvirex.app.models.recharge.RechargeProduct
import co.belvirex.app.models.recharge.Subscription
import com.shopify.buy3.Storefront

interface RechargeRepositoryInterface {
    fun init()
    /**
     * Maps a Storefront product to its Recharge data; null when the product has none.
     */
    fun checkRechargeable(product: Storefront.Product): RechargeProduct?
    fun isEnabled(): Boolean
    fun getShowSubscriptionsOnWeb(): Boolean
    fun fetchChargesAndSubscriptions(success: ((ChargesAndSubscriptions) -> Unit)?, failure: FailureCallback?)
    /**
     * The failure callback defaults to null, so callers may pass only a success lambda.
     */
    fun fetchCustomer(success: (() -> Unit)?, failure: FailureCallback? = null)
    fun getLocalSubscriptions(): List<Subscription>
    fun updateSubscription(subscription: Subscription, success: ((Subscription) -> Unit)?, failure: FailureCallback?)
    fun activateSubscription(id: Int, success: ((Subscription) -> Unit)?, failure: FailureCallback?)
    fun deactivateSubscription(id: Int, success: ((Subscription) -> Unit)?, failure: FailureCallback?)
    /**
     * Skipping and unskipping need both the charge id and the owning subscription id, and both
     * report the resulting Subscription.
     */
    fun skipCharge(chargeId: Int, subscriptionId: Int, success: ((Subscription) -> Unit)?, failure: FailureCallback?)
    fun unskipCharge(chargeId: Int, subscriptionId: Int, success: ((Subscription) -> Unit)?, failure: FailureCallback?)
    /**
     * Unlike the other fetches, success here is non-null, so a caller must always supply it.
     */
    fun getSubscription(id: Int, success: (Subscription) -> Unit, failure: FailureCallback?)
    fun fetchAddresses(success: ((List<CheckoutAddress>) -> Unit)?, failure: FailureCallback?)
    fun updateAddress(address: CheckoutAddress, success: ((CheckoutAddress) -> Unit)?, failure: FailureCallback?)
    fun createAddress(subscriptionId: Int, address: CheckoutAddress, success: ((Int) -> Unit)?, failure: FailureCallback?)
    fun getLocalAddresses(): List<CheckoutAddress>
    /**
     * Synchronous overload that gives null when there is no address to return. The overload below
     * delivers its result through callbacks.
     */
    fun getAddress(addressId: Int): CheckoutAddress?
    fun getAddress(addressId: Int, success: (CheckoutAddress) -> Unit, failure: FailureCallback?)
    fun updateSubscriptionAddress(addressId: Int, subscriptionId: Int, success: ((Int) -> Unit)?, failure: FailureCallback?)
    fun getProduct(shopifyProductId: String): RechargeProduct?
}
