/*
 * Adds a new address to a subscription in two repository calls: it creates the address, then links
 * the returned address id to the subscription. setup must run first to store the id.
 */
package co.belvirex.app.address.modules.subscription.create

import co.belvirex.app.R
import co.belvirex.app.address.modules.subscription.base.BaseSubscriptionAddressViewModel
import co.belvirex.app.models.checkout.CheckoutAddress

class CreateSubscriptionAddressViewModel : BaseSubscriptionAddressViewModel() {

    private var subscriptionId: Int? = null

    fun setup(subscriptionId: Int?) {
        this.subscriptionId = subscriptionId
        toolbarTitleLiveData.postValue(R.string.new_address)
        buttonTextLiveData.postValue(R.string.add_new_address)
    }

    override fun saveAddress(address: CheckoutAddress, email: String, names: List<String>) {
        // With no subscription id, it returns without showing loading or an error.
        val subscriptionId = subscriptionId ?: return
        showLoading()
        rechargeRepository.createAddress(subscriptionId, address, {
            val addressId = it
            // Runs only after createAddress succeeds. A failure at either step reaches onError,
            // which hides loading.
            rechargeRepository.updateSubscriptionAddress(
                addressId,
                subscriptionId,
                { onUpdateAddressSuccess() },
                { throwable -> onError(throwable) }
            )
        }, { throwable -> onError(throwable) })
    }
}
