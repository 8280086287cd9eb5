/*
 * Holds the state of a screen for choosing a subscription's address. setup takes the
 * subscription's address id and id, loads the stored address from the repository and makes it the
 * current selection. Each selection change posts whether Save should show, which is true when the
 * selection differs from the stored address. It also rebuilds the list of local addresses with the
 * selected one flagged. saveClicked sends the selection to the repository, and onActivityResult
 * refetches the subscription and runs setup again.
 */
package co.belvirex.app.subscriptions.modules.addresses

import androidx.lifecycle.MutableLiveData
import co.belvirex.app.models.checkout.CheckoutAddress
import co.belvirex.app.models.recharge.Subscription
import co.belvirex.app.modules.base.BaseViewModel
import co.belvirex.app.subscriptions.utils.pokos.AddressItem
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.helpers.safeLet
import co.belvirex.app.utils.pokos.BelvirexError
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.recharge.RechargeRepository
import co.belvirex.app.utils.repositories.recharge.RechargeRepositoryInterface

class AddressesViewModel(
    private val rechargeRepository: RechargeRepositoryInterface = RechargeRepository
) : BaseViewModel() {

    val addressItemsLiveData = MutableLiveData<List<AddressItem>>()

    val showSaveLiveData = MutableLiveData<Boolean>()
    val showBelvirexErrorLiveEvent = SingleLiveEvent<BelvirexError>()
    val showNewAddressLiveEvent = SingleLiveEvent<Int>()
    val showSubscriptionUpdatedLiveEvent = SingleLiveEvent<Unit>()

    private var subscriptionId: Int? = null
    private var selectedAddress: CheckoutAddress? = null
    /**
     * The address saved on the subscription; selectedAddress is compared with it to decide whether
     * Save is offered.
     */
    private var storedAddress: CheckoutAddress? = null

    fun setup(subscription: Subscription?) {
        // If either the address id or the subscription id is null, including a null subscription,
        // no state changes and a generic error is posted.
        safeLet(subscription?.addressId, subscription?.id) { addressId, id ->
            subscriptionId = id
            updateStoredAddress(addressId)
        } ?: run {
            onError()
        }
    }

    fun onActivityResult() {
        // Does nothing until setup has stored an id; a fetched subscription resets the selection
        // to its stored address.
        subscriptionId?.let {
            rechargeRepository.getSubscription(
                id = it,
                success = { setup(subscription = it) },
                failure = { onError(throwable = it) }
            )
        }
    }

    fun addressSelected(address: CheckoutAddress) {
        updateSelectedAddress(address)
    }

    fun addNewAddressClicked() {
        subscriptionId?.let { showNewAddressLiveEvent.postValue(it) }
    }

    fun saveClicked() {
        // Both a selected address with an id and a known subscription id are needed; otherwise a
        // generic error is posted and no request is sent.
        safeLet(selectedAddress?.id, subscriptionId) { addressId, subscriptionId ->
            showLoading()
            rechargeRepository.updateSubscriptionAddress(
                addressId = addressId,
                subscriptionId = subscriptionId,
                success = {
                    updateStoredAddress(addressId = it)
                    hideLoading()
                    showSubscriptionUpdatedLiveEvent.postCall()
                },
                failure = {
                    onError(throwable = it)
                }
            )
        } ?: run {
            onError()
        }
    }

    private fun updateStoredAddress(addressId: Int) {
        storedAddress = rechargeRepository.getAddress(addressId = addressId)
        updateSelectedAddress(address = storedAddress)
    }

    private fun updateSelectedAddress(address: CheckoutAddress?) {
        selectedAddress = address
        // For example, with stored A, selecting B posts true and selecting A again posts false;
        // this relies on CheckoutAddress equality.
        showSaveLiveData.postValue(storedAddress != address)
        reloadAddresses()
    }

    private fun reloadAddresses() {
        addressItemsLiveData.postValue(rechargeRepository.getLocalAddresses().map {
            AddressItem(
                address = it,
                selected = it == selectedAddress
            )
        })
    }

    private fun onError(throwable: Throwable? = null) {
        val error = if (throwable is UserException) {
            BelvirexError(
                message = throwable.message,
                messageRes = throwable.messageRes
            )
        } else {
            BelvirexError()
        }

        // This is also reached from setup failures, where loading was never shown.
        hideLoading()
        showBelvirexErrorLiveEvent.postValue(error)
    }
}
