/*
 * Defines the cart store: read-only LiveData and current values for the items, total count and
 * subtotal, plus operations to load, sync and edit the cart.
 */
package co.belvirex.app.utils.repositories.cart

import androidx.lifecycle.LiveData
import co.belvirex.app.models.cart.CartItem
import java.math.BigDecimal

interface CartRepositoryInterface {

    // Properties
    val productsLiveData: LiveData<List<CartItem>>
    val itemsCountLiveData: LiveData<Int>
    val subtotalAsCurrencyLiveData: LiveData<String>

    val products: List<CartItem>
    val itemsCount: Int
    val subtotal: BigDecimal
    val subtotalAsCurrency: String

    // Init
    fun initCart()
    fun fetchCart()
    fun pushCart()

    // Add item
    fun addProduct(product: CartItem, onSuccess: () -> Unit, onError: (Throwable) -> Unit)
    fun addItemCount(product: CartItem)
    fun decreaseItemCount(product: CartItem)

    fun updateOutOfStockQuantities(products: List<CartItem>)
    /**
     * shouldPushCart defaults to true, so the new list is sent to the remote cart unless the
     * caller passes false.
     */
    fun updateCartItems(products: List<CartItem>, shouldPushCart: Boolean = true)
    fun replaceCartItem(cartItem: CartItem, newCartItem: CartItem)
    fun clear()
}
