/*
 * Rejects every shipping country except US when a cart item has the exact, case-sensitive tag
 * "Ship Area_USA POLISH". A null country code also fails when that tag is present.
 */
package co.belvirex.app.utils.dataSources.store

import co.belvirex.app.R
import co.belvirex.app.utils.pokos.ShippingFieldValidation
import co.belvirex.app.utils.repositories.cart.CartRepositoryInterface

class UberChicDataSource(
    private val cartRepository: CartRepositoryInterface
): StoreDataSource() {
    override fun validateShippingCountry(countryCode: String?): ShippingFieldValidation {
        // If the LiveData has no value yet, the loop is skipped and the country is accepted. The
        // first matching tag returns at once.
        cartRepository.productsLiveData.value?.forEach { cartItem ->
            cartItem.product.tags.forEach { tag ->
                if (tag == "Ship Area_USA POLISH" && countryCode != "US") return ShippingFieldValidation(false, R.string.restricted_shipping_country_error)
            }
        }
        return ShippingFieldValidation(true)
    }
}
