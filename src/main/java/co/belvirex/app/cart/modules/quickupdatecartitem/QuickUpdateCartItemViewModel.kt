/*
 * Keeps the cart item being edited and loads its product and variant into the base view model. On
 * update, it replaces the old cart entry with a copy that carries the currently selected variant.
 */
package co.belvirex.app.cart.modules.quickupdatecartitem

import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.modules.quickopenproduct.QuickOpenProductViewModel
import co.belvirex.app.utils.helpers.safeLet

class QuickUpdateCartItemViewModel : QuickOpenProductViewModel() {

    private var cartItem: CartItem? = null

    fun init(cartItem: CartItem) {
        this.cartItem = cartItem
        setupProduct(cartItem.product)
        updateSelectedVariant(cartItem.product, cartItem.variant)
    }

    fun onUpdateCartClicked() {
        // Does nothing unless init has run and a variant is selected.
        safeLet(cartItem, selectedVariant) { cartItem, variant ->
            with(cartItem.copy()) {
                this.variant = variant
                // The original item is passed along with the modified copy, so the repository
                // receives both the entry to replace and its replacement.
                cartRepository.replaceCartItem(cartItem, this)
            }
            updateCartEvent.call()
        }
    }
}
