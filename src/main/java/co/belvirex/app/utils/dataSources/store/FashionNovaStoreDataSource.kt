/*
 * Rejects the shipping country when any cart product has a tag equal to "Beauty", ignoring case,
 * and the code is neither US nor CA. Otherwise it accepts, replacing the base store rule.
 */
package co.belvirex.app.utils.dataSources.store

import co.belvirex.app.R
import co.belvirex.app.utils.extensions.equalsToAny
import co.belvirex.app.utils.pokos.ShippingFieldValidation
import co.belvirex.app.utils.repositories.cart.CartRepositoryInterface

class FashionNovaStoreDataSource(
    private val cartRepository: CartRepositoryInterface
): StoreDataSource() {
    override fun validateShippingCountry(countryCode: String?): ShippingFieldValidation {
        // Reads the repository's products when called, so the check uses the cart as it stands
        // right now.
        val hasBeauty = cartRepository.products.any { cartItem ->
            cartItem.product.tags.any { tag ->
                tag.equals("Beauty", true)
            }
        }
        return if (hasBeauty && !countryCode.equalsToAny("US", "CA")) ShippingFieldValidation(false, R.string.beauty_items_error) else ShippingFieldValidation(true)
    }
}
