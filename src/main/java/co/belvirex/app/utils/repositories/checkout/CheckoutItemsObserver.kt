/*
 * Keeps the repository's checkout in step with the cart. Each change to the item list either
 * updates the checkout items or clears the repository, and the data source is switched first when
 * the repository asks for it.
 */
package co.belvirex.app.utils.repositories.checkout

import androidx.lifecycle.Observer
import co.belvirex.app.models.cart.CartItem

/**
 * An implementation of [Observer] to operate when the [CartItem] list changes
 */
internal object CheckoutItemsObserver : Observer<List<CartItem>> {
    override fun onChanged(items: List<CartItem>?) {

        // A set flag swallows exactly one change and is then reset.
        if (CheckoutRepository.ignoreCheckoutUpdate) {
            CheckoutRepository.ignoreCheckoutUpdate = false
            return
        }

        // A null list counts as empty, so it clears the repository.
        val cartItems = items ?: emptyList()
        if (CheckoutRepository.shouldSwitchDataSource(cartItems)) {
            CheckoutRepository.switchDataSource()
        }

        return if (cartItems.isNotEmpty()) {
            CheckoutRepository.updateCheckoutItems(cartItems)
        } else {
            CheckoutRepository.clear()
        }

    }
}
