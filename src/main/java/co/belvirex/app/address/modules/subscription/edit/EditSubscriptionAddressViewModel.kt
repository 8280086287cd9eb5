/*
 * Edit variant of the subscription address view model: setup loads a stored address and relabels
 * the toolbar and button for editing, and saveAddress sends changes as an update.
 */
package co.belvirex.app.address.modules.subscription.edit

import co.belvirex.app.R
import co.belvirex.app.address.modules.subscription.base.BaseSubscriptionAddressViewModel
import co.belvirex.app.models.checkout.CheckoutAddress
import co.belvirex.app.utils.extensions.orZero

class EditSubscriptionAddressViewModel : BaseSubscriptionAddressViewModel() {

    override fun saveAddress(
        address: CheckoutAddress,
        email: String,
        names: List<String>
    ) {
        showLoading()
        rechargeRepository.updateAddress(
            address = address,
            success = { onUpdateAddressSuccess() },
            failure = ::onError
        )
    }

    fun setup(addressId: Int?) {
        // A null id goes through orZero, so the repository lookup still runs instead of being
        // skipped.
        val address = rechargeRepository.getAddress(addressId.orZero())
        // A country is selected only when both the address and its country code are non-null.
        address?.safeCountryCode()?.let { countrySelected(it) }
        addressLiveData.postValue(address)
        toolbarTitleLiveData.postValue(R.string.edit_address)
        buttonTextLiveData.postValue(R.string.update_address)
    }
}
