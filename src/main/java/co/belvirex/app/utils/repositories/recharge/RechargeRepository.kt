/*
 * Keeps in-memory ReCharge products, subscriptions and addresses, and sends each remote operation
 * through RechargeDataSource. Almost every public call first goes through checkAuthToken, which
 * reports a UserException when the shared token is null or blank and otherwise passes the token to
 * the request. Successful responses are written into the cached lists before the caller's success
 * callback runs, so the getLocal methods show the latest server results. Subscription image URLs
 * are filled from whatever products list init has loaded by that moment.
 */
package co.belvirex.app.utils.repositories.recharge

import co.belvirex.app.R
import co.belvirex.app.models.checkout.CheckoutAddress
import co.belvirex.app.models.recharge.Charge
import co.belvirex.app.models.recharge.ChargesAndSubscriptions
import co.belvirex.app.models.recharge.RechargeProduct
import co.belvirex.app.models.recharge.Subscription
import co.belvirex.app.models.settings.integrations.Integration
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableRequest
import co.belvirex.app.utils.dataSources.recharge.RechargeDataSource
import co.belvirex.app.utils.enums.IntegrationsValues
import co.belvirex.app.utils.extensions.addAsFirst
import co.belvirex.app.utils.extensions.filterBySubscriptionId
import co.belvirex.app.utils.extensions.isNotNull
import co.belvirex.app.utils.helpers.RawIdHelper
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.appswitch.AppSwitchRepository
import co.belvirex.app.utils.repositories.appswitch.AppSwitchRepositoryInterface
import co.belvirex.app.utils.repositories.tapcartuser.BelvirexUserRepository

import com.shopify.buy3.Storefront

/**
 * One shared instance. The lists are replaced as a whole rather than changed in place.
 */
object RechargeRepository : RechargeRepositoryInterface {

    /**
     * Filled only by fetchRechargeableProducts. It is used to match Shopify products and to set
     * subscription images, and stays empty when the integration is disabled.
     */
    private var products                            : List<RechargeProduct>  = emptyList()
    /**
     * Replaced by fetchChargesAndSubscriptions and getSubscription, and patched one entry at a
     * time by updateSubscriptionsList.
     */
    private var subscriptions                       : List<Subscription>     = emptyList()
    private var addresses                           : List<CheckoutAddress>  = emptyList()
    private var appSwitchRepository                 : AppSwitchRepositoryInterface = AppSwitchRepository

    private const val ADDRESS_NOT_FOUND_ERROR       = "Subscription address not found"
    private const val SUBSCRIPTION_NOT_FOUND_ERROR  = "Subscription not found"
    /**
     * Compared with the success value of fetchCustomer, which reports a non-customer as a
     * successful response equal to this text.
     */
    private const val RECHARGE_CUSTOMER_ERROR       = "Not a ReCharge Customer"

    /**
     * The token lives on BelvirexUserRepository, so signing out there also disables every call
     * here.
     */
    private val authToken ; get() = BelvirexUserRepository.authToken
                            /**
                             * Public, so any caller can replace or clear the token for every
                             * consumer of BelvirexUserRepository.
                             */
                            fun setAuthToken(value: String?) { BelvirexUserRepository.authToken = value }

    /**
     * Looked up on each access instead of being stored, so isEnabled follows the current
     * integration list.
     */
    private val integration : Integration? ; get() = IntegrationsValues.getIntegration(IntegrationsValues.RECHARGE)

    override fun isEnabled(): Boolean = integration?.enabled == true


    /**
     * A null themeOptions gives false, as does a disabled integration.
     */
    override fun getShowSubscriptionsOnWeb(): Boolean = isEnabled() && BelvirexConfiguration.themeOptions?.manageSubscriptionOnWeb == true


    override fun init() {

        // When the integration is disabled nothing is fetched, so checkRechargeable returns null
        // for every product.
        if (isEnabled())
            fetchRechargeableProducts()
    }


    /**
     * Converts the Storefront product to its raw id and compares it with RechargeProduct.id.
     */
    override fun checkRechargeable(product: Storefront.Product): RechargeProduct? =

        getProduct(RawIdHelper.rawId(product))


    override fun getProduct(shopifyProductId: String): RechargeProduct? =

        products.firstOrNull { it.id == shopifyProductId }


    override fun getLocalSubscriptions(): List<Subscription> = subscriptions
    override fun getLocalAddresses(): List<CheckoutAddress> = addresses


    /**
     * Reads the cache only. The callback overload below fetches from the server on a miss.
     */
    override fun getAddress(addressId: Int): CheckoutAddress? = addresses.firstOrNull { it.id == addressId }


    /**
     * Succeeds only when the response is not the non-customer marker. The returned value then
     * becomes the new shared token.
     */
    override fun fetchCustomer(
        success     : Callback?,
        failure     : FailureCallback?) =

        checkAuthToken(failure) { token ->

            RechargeDataSource.fetchCustomer(

                authToken   = token,

                success = {

                    if (it == RECHARGE_CUSTOMER_ERROR)

                        failure?.invoke(Exception(RECHARGE_CUSTOMER_ERROR))

                    else {

                        // The value returned on success replaces the shared auth token, which is
                        // stored on BelvirexUserRepository.
                        setAuthToken(it)
                        success?.invoke()
                    }
                },
                failure = failure)
        }


    /**
     * Checks the cache first. On a miss it reloads all charges and subscriptions. Example: cached
     * ids are 1 and 2 and id 3 is requested; if the fetch returns 3, success gets it, otherwise
     * failure gets SUBSCRIPTION_NOT_FOUND_ERROR.
     */
    override fun getSubscription(
        id              : Int,
        success         : (Subscription) -> Unit,
        failure         : FailureCallback?) {

            val subscription = subscriptions.firstOrNull { it.id == id }

            if (subscription != null)

                success(subscription)

            else

                fetchChargesAndSubscriptions( { chargesAndSubscriptions ->

                    subscriptions = chargesAndSubscriptions.subscriptions

                    // The subscription found here is the cached instance itself, which
                    // getSubscriptionCharges relies on when it sets charges on it.
                    val newSubscription = subscriptions.firstOrNull { it.id == id }

                    if (newSubscription != null)

                        success(newSubscription)

                    else {
                        val exception = Exception(SUBSCRIPTION_NOT_FOUND_ERROR)
                        failure?.invoke(exception)
                    }
                }, failure)
    }


    /**
     * Same cache-then-fetch pattern as getSubscription, but the whole address list is refetched on
     * a miss.
     */
    override fun getAddress(
        addressId       : Int,
        success         : (CheckoutAddress) -> Unit,
        failure         : FailureCallback?) {

            val address = addresses.firstOrNull { it.id == addressId }

            if (address != null)

                success(address)

            else

                fetchAddresses( { addresses ->
                    this.addresses = addresses
                    val newAddress = addresses.firstOrNull { it.id == addressId }

                    if (newAddress != null)

                        success(newAddress)

                    else {
                        val exception = Exception(ADDRESS_NOT_FOUND_ERROR)
                        failure?.invoke(exception) }

                    }, failure)
    }


    /**
     * Each subscription gets the response's charges filtered to its own id and an image from
     * products, before the cache is replaced and the callback runs.
     */
    override fun fetchChargesAndSubscriptions(
        success : ((ChargesAndSubscriptions) -> Unit)?,
        failure : FailureCallback?) =

        checkAuthToken(failure) { token ->

            RechargeDataSource.fetchChargesAndSubscriptions(token, {

                it.subscriptions.forEach {

                    subscription ->
                    subscription.updateImageUrl(products)
                    subscription.charges = it.charges.filterBySubscriptionId(subscription.id)
                }

                subscriptions = it.subscriptions

                success?.invoke(it)
            }, failure)
        }


    /**
     * Replaces the address cache wholesale with the server list.
     */
    override fun fetchAddresses(
        success : ((List<CheckoutAddress>) -> Unit)?,
        failure : FailureCallback?) =

        checkAuthToken(failure) { token ->

            RechargeDataSource.fetchAddresses(token, {

                addresses = it

                success?.invoke(it)
            }, failure)
        }


    /**
     * The subscription returned by the server, not the argument, is what gets cached and passed to
     * success.
     */
    override fun updateSubscription(
        subscription    : Subscription,
        success         : ((Subscription) -> Unit)?,
        failure         : FailureCallback?) =

        checkAuthToken(failure) { token ->

            RechargeDataSource.updateSubscription(token, subscription, {
                onUpdateSubscriptionSuccess(it)
                success?.invoke(it)
            }, failure)
        }


    /**
     * The cache is updated before the address id is checked. A response with a null addressId
     * still updates the cache, yet failure receives a bare Exception.
     */
    override fun updateSubscriptionAddress(
        addressId       : Int,
        subscriptionId  : Int,
        success         : ((Int) -> Unit)?,
        failure         : FailureCallback?) =

        checkAuthToken(failure) { token ->

            RechargeDataSource.updateSubscriptionAddress(

                authToken       = token,
                addressId       = addressId,
                subscriptionId  = subscriptionId,

                success = {

                    onUpdateSubscriptionSuccess(it)

                    it.addressId?.let { id -> success?.invoke(id) } ?: failure?.invoke(Exception())
                },

                failure = failure)
            }


    /**
     * Needs two requests. After activation, charges are refetched so that success receives the
     * subscription with its current charges, not the activation response.
     */
    override fun activateSubscription(
        id:Int,
        success : ((Subscription) -> Unit)?,
        failure : FailureCallback?) =

        checkAuthToken(failure) { token ->

            RechargeDataSource.activateSubscription(token, id, {

                onUpdateSubscriptionSuccess(it)

                // Reuses the token captured at the start instead of reading it again.
                getSubscriptionCharges(token, id, success, failure)

            }, failure)
        }


    /**
     * No charge refetch here. updateSubscriptionsList carries over the charges of the cached
     * entry.
     */
    override fun deactivateSubscription(
        id:Int,
        success : ((Subscription) -> Unit)?,
        failure : FailureCallback?) =

        checkAuthToken(failure) { token ->
            RechargeDataSource.deactivateSubscription(token, id, {
                onUpdateSubscriptionSuccess(it)
                success?.invoke(it)
            }, failure)
        }


    /**
     * The Charge returned by the data source is ignored. The subscription and its charges are
     * reloaded instead.
     */
    override fun skipCharge(
        chargeId        : Int,
        subscriptionId  : Int,
        success         : ((Subscription) -> Unit)?,
        failure         : FailureCallback?) =

        updateChargeStatusCall(chargeId, subscriptionId, success, failure, RechargeDataSource::skipCharge)


    override fun unskipCharge(
        chargeId        : Int,
        subscriptionId  : Int,
        success         : ((Subscription) -> Unit)?,
        failure         : FailureCallback?) =

        updateChargeStatusCall(chargeId, subscriptionId, success, failure, RechargeDataSource::unskipCharge)


    override fun updateAddress(
        address         : CheckoutAddress,
        success         : ((CheckoutAddress) -> Unit)?,
        failure         : FailureCallback?) =

        checkAuthToken(failure) { token ->

            RechargeDataSource.updateAddress(token, address, {

                updateAddressesList(it)

                success?.invoke(it)

            }, failure)
        }


    /**
     * Changes the caller's address object before sending it.
     */
    override fun createAddress(
        subscriptionId  : Int,
        address         : CheckoutAddress,
        success         : ((Int) -> Unit)?,
        failure         : FailureCallback?) {

            // Null when the subscription is not in the cache, for example before
            // fetchChargesAndSubscriptions has run.
            address.customerId     =  subscriptions.firstOrNull { it.id == subscriptionId }?.customerId
            address.phone          = ""

            checkAuthToken(failure) { token ->

                RechargeDataSource.createAddress(token, address, {

                    updateAddressesList(it)

                    // The address is already cached at this point, even when a missing id sends a
                    // bare Exception to failure.
                    it.id?.run { success?.invoke(this) } ?: failure?.invoke(Exception())
                }, failure)
            }
    }


    // Private
    // ******************************

    private fun fetchRechargeableProducts() =

        RechargeDataSource.fetchRechargeProducts( { products = it }, appSwitchRepository.getCurrentAppId())


    /**
     * Returns Unit and discards the CancellableRequest, so callers get no handle to cancel. A
     * token of only spaces counts as missing.
     */
    private fun checkAuthToken(
        failure : FailureCallback?,
        call    : (String) -> CancellableRequest) {
            val token = authToken
            if (token.isNullOrBlank())
                failure?.invoke(UserException(messageRes = R.string.auth_error_message))
            else
                call.invoke(token)
    }


    /**
     * Public entry used by every update path and by getSubscriptionCharges, so any subscription
     * that goes into the cache gets its image first.
     */
    fun onUpdateSubscriptionSuccess(subscription: Subscription) {

        subscription.updateImageUrl(products)

        updateSubscriptionsList(subscription)
    }


    private fun updateSubscriptionsList(subscription: Subscription) {

        val existingSubscription = subscriptions.firstOrNull { it.id == subscription.id }

        if (existingSubscription != null)

            // When the incoming object is the cached instance itself, as in
            // getSubscriptionCharges, this assignment keeps the charges just set on it.
            subscription.charges = existingSubscription.charges

        // indexOf(null) gives -1 when nothing is cached, which selects the insert-at-front branch.
        val index = subscriptions.indexOf(existingSubscription)

        // Copies before replacing, so a list already handed out by getLocalSubscriptions keeps its
        // old contents. A subscription not cached yet is put at the front, as addresses are.
        subscriptions = subscriptions.toMutableList().apply { if (index >= 0) this[index] = subscription else addAsFirst(subscription) }
    }


    /**
     * Public, and works like updateSubscriptionsList: an address with a matching id is replaced in
     * place, and a new one goes first.
     */
    fun updateAddressesList(address: CheckoutAddress) {

        val existingAddress = addresses.firstOrNull { it.id == address.id }

        addresses = addresses.toMutableList().apply {

            if (existingAddress.isNotNull()) {

                // The index comes from the old list, whose order matches the copy being edited.
                val index = addresses.indexOf(existingAddress)
                this[index] = address

            } else addAsFirst(address)
        }
    }


    /**
     * Fetches all of the user's charges, then resolves the subscription from the cache or the
     * server, attaches only its own charges, caches it and calls success. The token is passed as
     * given without the blank check.
     */
    fun getSubscriptionCharges(
        authToken       : String?,
        subscriptionId  : Int,
        success         : ((Subscription) -> Unit)?,
        failure         : FailureCallback?) {

            RechargeDataSource.fetchChargesByUser(
                authToken,
                {   charges ->

                    getSubscription(subscriptionId, {
                        it.charges = charges.filterBySubscriptionId(it.id)
                        onUpdateSubscriptionSuccess(it)
                        success?.invoke(it)
                    }, failure )
                }, failure)
        }


    /**
     * Shared body of skipCharge and unskipCharge. call receives the token, chargeId and
     * subscriptionId in that order, and its Charge result only triggers a reload of the
     * subscription's charges.
     */
    private fun updateChargeStatusCall(
        chargeId        : Int,
        subscriptionId  : Int,
        success         : ((Subscription) -> Unit)?,
        failure         : FailureCallback?,
        call            : (String, Int, Int, (Charge) -> Unit, FailureCallback?) -> CancellableRequest) =

        checkAuthToken(failure) { userToken ->

            call.invoke(userToken, chargeId, subscriptionId,

                {   getSubscriptionCharges(userToken, subscriptionId, success, failure) },

                failure)
        }
}
