/*
 * Backs the shipping form: the shown address mirrors the checkout repository's shipping address,
 * and a mediator keeps the chosen province in step with autocomplete and country changes. Saving
 * depends on whether a store is selected. With a store, the store's address is saved as shipping
 * and the form address as billing. Without one, the form address is saved alone. Either way the
 * same chain of repository calls runs.
 */
package co.belvirex.app.address.modules.shipping

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import co.belvirex.app.address.modules.base.BaseAddressViewModel
import co.belvirex.app.address.utils.enums.ShippingFieldType
import co.belvirex.app.models.checkout.CheckoutAddress
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.app.utils.repositories.checkout.CheckoutRepositoryInterface
import co.belvirex.app.utils.repositories.storelocator.StoreLocatorRepository
import co.belvirex.app.utils.repositories.storelocator.StoreLocatorRepositoryInterface

class ShippingAddressViewModel(
    internal val checkoutRepository: CheckoutRepositoryInterface = CheckoutRepository,
    private val storeLocatorRepository: StoreLocatorRepositoryInterface = StoreLocatorRepository
) : BaseAddressViewModel() {

    val provincesOptionsLiveData = MutableLiveData<List<String>>()
    val selectedProvinceLiveData = MediatorLiveData<String>()

    @Suppress("UNCHECKED_CAST")
    override val addressLiveData: LiveData<CheckoutAddress?> = checkoutRepository.shippingAddressLiveData as LiveData<CheckoutAddress?>

    init {
        // Every autocomplete result clears the province, since the picked address may belong to
        // another one.
        selectedProvinceLiveData.addSource(autoCompleteAddressLiveData) {
            selectedProvinceLiveData.value = ""
        }

        // The first country emission, while the value is still null, seeds the saved state, such
        // as a stored "Ontario". Every later country change sets "".
        selectedProvinceLiveData.addSource(selectedCountryLiveData) {
            selectedProvinceLiveData.value =
                if (selectedProvinceLiveData.value == null) addressLiveData.value?.state
                else ""
        }
    }

    override fun saveAddress(address: CheckoutAddress, email: String, names: List<String>) =
        if (storeLocatorRepository.hasSelectedStore) saveStoreAddress(address, email, names)
        else saveAddresses(address)

    fun onStateShippingFieldClicked() {
        // Labels come only from options with a non-empty code. When there is no PROVINCE field,
        // null is posted.
        provincesOptionsLiveData.postValue(
            countryFields.firstOrNull { it.type == ShippingFieldType.PROVINCE }
                ?.options
                ?.filter { !it.code.isNullOrEmpty() }
                ?.mapNotNull { it.label }
        )
    }

    fun onProvinceSelected(province: String) =
        selectedProvinceLiveData.postValue(province)

    private fun saveStoreAddress(address: CheckoutAddress, email: String, names: List<String>) =
        when (val storeAddress = storeLocatorRepository.selectedStore?.asCheckoutAddress) {
            // With no selected store, no call is made and only an error message is posted.
            null -> errorLiveEvent.postValue(co.belvirex.app.R.string.update_address_error)
            else -> with(storeAddress) {
                this.email = email
                // For a one-item list, first and last name are the same entry; for an empty list,
                // both are null.
                firstName = names.firstOrNull()
                lastName = names.lastOrNull()
                saveAddresses(this, address)
            }
        }

    private fun saveAddresses(
        shippingAddress: CheckoutAddress,
        billingAddress: CheckoutAddress? = null
    ) {
        showLoading()

        checkoutRepository.updateShippingAddress(shippingAddress, { checkout ->
            checkoutRepository.updateBillingAddress(billingAddress ?: checkout.shippingCheckoutAddress)
            // With an email, success comes only after the email update and a fresh checkout fetch.
            // Without one, success is reported right away.
            shippingAddress.email?.let { email ->
                checkoutRepository.updateEmail(email, {
                    checkoutRepository.fetchCheckout(
                        { onUpdateAddressSuccess() },
                        ::onError
                    )
                }, ::onError)
            } ?: onUpdateAddressSuccess()
        }, ::onError)
    }

}
