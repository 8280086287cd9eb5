/*
 * Handles a click on add to cart. It builds a cart item from the current product, the selected
 * variant and the recharge product. The item then goes either to a subscription choice or straight
 * into the cart.
 */
package co.belvirex.app.productdetails.modules.details

import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.utils.helpers.safeLet

/**
 * Takes care of the business logic when the add to cart button is clicked.
 *
 **/
internal class AddToCartClickedAction(private val viewModel: ProductDetailsViewModel) : () -> Unit {

    override fun invoke() {
        addToCart()
    }

    private fun addToCart() {
        safeLet(viewModel.productLiveData.value, viewModel.selectedVariant) { p, v ->
            if (v.availableForSale != true) {
                // A variant whose availableForSale is false or null adds nothing.
                return@safeLet
            }

            val cartItem = CartItem(
                product = p,
                variant = v,
                rechargeProduct = viewModel.rechargeProduct
            )
            viewModel.selectedItem = cartItem

            // Subscription options come from the recharge product, so without one the item goes
            // straight to the cart.
            if (viewModel.rechargeRepository.isEnabled() && viewModel.rechargeProduct != null) {
                viewModel.subscriptionSelectionLiveEvent.postValue(viewModel.rechargeProduct?.getSubscriptionOptions(
                    cartItem
                ))
            } else {
                viewModel.addToCart(cartItem)
            }
        }
    }
}
