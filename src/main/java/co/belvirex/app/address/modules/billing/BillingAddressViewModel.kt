/*
 * Backs the billing variant of the address form. It reads and writes the billing address through
 * the checkout repository and calls the base success hook after each write. The repository
 * defaults to the CheckoutRepository object but can be passed in.
 */
package co.belvirex.app.address.modules.billing

import androidx.lifecycle.LiveData

import co.belvirex.app.address.modules.base.BaseAddressViewModel
import co.belvirex.app.models.checkout.CheckoutAddress
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.app.utils.repositories.checkout.CheckoutRepositoryInterface

class BillingAddressViewModel(
        private val checkoutRepository: CheckoutRepositoryInterface = CheckoutRepository
) : BaseAddressViewModel() {

    init {
        checkEmailField = false
    }

    /**
     * The cast adapts the repository's billing LiveData to the nullable type the base property
     * declares. Generic types are erased, so the cast is unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    override val addressLiveData: LiveData<CheckoutAddress?> = checkoutRepository.billingAddressLiveData as LiveData<CheckoutAddress?>

    /**
     * The email and names are ignored here; only the address is stored.
     */
    override fun saveAddress(address: CheckoutAddress, email: String, names: List<String>) {
        checkoutRepository.updateBillingAddress(address)
        onUpdateAddressSuccess()
    }

    fun makeBillingSameAsShipping() {
        // If no shipping address has been set yet, billing is left unchanged.
        checkoutRepository.shippingAddressLiveData.value?.let { checkoutRepository.updateBillingAddress(it) }
        onUpdateAddressSuccess()
    }
}
