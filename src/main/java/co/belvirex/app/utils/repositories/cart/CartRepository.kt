/*
 * Holds the app's single shopping cart in memory and mirrors every change to stored preferences,
 * observable LiveData and, when enabled, a per-user remote cart. Every mutation ends by assigning
 * products, whose setter runs updateCart to persist, recount and push, and then posts the list.
 * initCart restores stored items through a Shopify product lookup and then calls fetchCart, so a
 * remote cart is applied after the local one.
 */
package co.belvirex.app.utils.repositories.cart

import android.util.Log
import androidx.lifecycle.MutableLiveData
import co.belvirex.app.R
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.dataSources.consistentcart.ConsistentCartDataSource
import co.belvirex.app.utils.dataSources.promobanners.PromoBannerRepository
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.extensions.orZero
import co.belvirex.app.utils.extensions.shopify.variantsObjects
import co.belvirex.app.utils.helpers.CurrencyHelper
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.helpers.safeLet
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepositoryInterface
import co.belvirex.app.utils.repositories.user.UserRepository
import java.math.BigDecimal

object CartRepository : CartRepositoryInterface {

    // Private
    private var shouldPushCart = true
    private val resourceRepository: ResourceRepositoryInterface = ResourceRepository

    // Properties
    override val productsLiveData = MutableLiveData<List<CartItem>>()
    override val itemsCountLiveData = MutableLiveData<Int>()
    override val subtotalAsCurrencyLiveData = MutableLiveData<String>()

    /**
     * updateCart runs before anything is posted, so it sees the new list and the current
     * shouldPushCart. The list is posted reversed, so [A, B, C] shows as [C, B, A]. When the cart
     * is non-empty and the promo banner is enabled, posting waits for PromoBannerRepository's
     * callback.
     */
    override var products: List<CartItem> = emptyList()
        set(value) {
            field = value
            updateCart(value)
            if (products.isNotEmpty() && PromoBannerRepository.promoBannerIsEnabled) {
                PromoBannerRepository.onCartProductsChange {
                    productsLiveData.postValue(products.reversed())
                }
            } else {
                productsLiveData.postValue(products.reversed())
            }
        }

    override var itemsCount = 0
        set(value) {
            field = value
            itemsCountLiveData.postValue(value)
        }

    override var subtotal: BigDecimal = BigDecimal.ZERO
        set(value) {
            field = value
            subtotalAsCurrencyLiveData.postValue(subtotalAsCurrency)
        }

    override val subtotalAsCurrency: String
        get() = CurrencyHelper.getAsCurrency(subtotal)

    override fun initCart() {
        // Stored entries hold only ids, matched to a product and then a variant by comparing id
        // strings. safeLet drops any entry whose product or variant is not found.
        PreferencesHelper.cartItems?.let { repcartItems ->
            val ids = repcartItems.map { it.productId }
            ShopifyProductsDataSource.findProductsById(
                ids,
                { productsList ->
                    updateCartItems(repcartItems.mapNotNull { cartItemRep ->
                        val product = productsList.firstOrNull { it.id.toString() == cartItemRep.productId }
                        val variant = product?.variantsObjects?.firstOrNull { it.id.toString() == cartItemRep.variantId }

                        safeLet(product, variant) { safeProduct, safeVariant ->
                            cartItemRep.asCartItem(safeProduct, safeVariant)
                        }
                    }, false)
                    // These items came from storage, so they are loaded without a push. fetchCart
                    // runs on both success and failure, so a remote cart can still replace them.
                    fetchCart()
                },
                { error ->
                    Log.e("RetrieveStoredCart", error.localizedMessage, error)
                    fetchCart()
                }
            )
        } ?: run {
            clear()
            fetchCart()
        }
    }

    override fun fetchCart() {
        // Does nothing unless the consistent cart is enabled and a user email is known. Fetched
        // items replace the whole cart without being pushed back.
        if (ConsistentCartDataSource.isEnabled()) {
            UserRepository.userEmail?.let { email ->
                ConsistentCartDataSource.fetchConsistentCart(
                    email,
                    { cartItems ->
                        updateCartItems(cartItems, false)
                    }
                )
            }
        }
    }

    override fun pushCart() {
        if (ConsistentCartDataSource.isEnabled()) {
            UserRepository.userEmail?.let { email ->
                ConsistentCartDataSource.pushCart(email, products)
            }
        }
    }

    override fun addProduct(product: CartItem, onSuccess: () -> Unit, onError: (Throwable) -> Unit) {
        // An item equal to one already in the cart raises that line's count in place. A new line
        // is refused once the cart has 250 lines: a 250-line cart gets onError and stays
        // unchanged.
        val existingProduct = products.find { it == product }

        if (existingProduct == null) {
            if (products.size.orZero() >= 250) {
                onError(UserException(
                    resourceRepository.getString(
                        R.string.reach_max_cart_line_items_error_message,
                        250
                    )
                ))
                return
            }
            products = products + product
            AnalyticsHelper.logAddedToCart(product.product, product.variant)
        } else {
            existingProduct.count += 1
            AnalyticsHelper.logIncreasedCartItemQuantity(product.product, product.variant)
        }
        // Assigning the same list runs the setter, so an in-place count change is saved, recounted
        // and pushed.
        products = products
        onSuccess()
    }

    override fun addItemCount(product: CartItem) {
        product.count += 1
        products = products
        AnalyticsHelper.logIncreasedCartItemQuantity(product.product, product.variant)
    }

    override fun decreaseItemCount(product: CartItem) {
        // A line whose count falls below 1 is removed. For example, count 1 becomes 0 and is
        // filtered out.
        product.count--
        products = products.filter { it.count >= 1 }
        AnalyticsHelper.logProductRemoved(product.product)
    }

    override fun updateOutOfStockQuantities(products: List<CartItem>) {
        // The cart keeps its stored order; only the counts change
        val storedProducts = this.products
        products.forEach { productWithUpdatedCount ->
            storedProducts.find { storedProduct ->
                storedProduct == productWithUpdatedCount
            }?.let { outOfStockProduct ->
                outOfStockProduct.count = productWithUpdatedCount.count
            }
        }
        // Counts were changed on the stored objects, so assigning the list back persists and
        // publishes them. Entries with no equal stored item are ignored.
        this.products = storedProducts
    }

    override fun updateCartItems(products: List<CartItem>, shouldPushCart: Boolean) {
        // updateCart reads this flag inside the products setter. It must be set before the
        // assignment and restored to true afterwards so later changes push.
        this.shouldPushCart = shouldPushCart
        this.products = products
        this.shouldPushCart = true
    }

    override fun replaceCartItem(cartItem: CartItem, newCartItem: CartItem) {
        // Replaces only the first position equal to cartItem, so the cart's order is kept. Nothing
        // happens if the two items are equal or if cartItem is absent.
        if (cartItem != newCartItem) {
            val updatedProducts = products.toMutableList()
            val index = updatedProducts.mapIndexed { index, item -> if (item == cartItem) index else null }
                .filterNotNull()
                .firstOrNull() ?: return

            updatedProducts[index] = newCartItem
            AnalyticsHelper.logAddedToCart(newCartItem.product, newCartItem.variant)
            products = updatedProducts
        }
    }

    override fun clear() {
        products = emptyList()
    }

    // Private.

    private fun updateCart(products: List<CartItem>) {
        val repcartItems = products.map { it.asRep }

        PreferencesHelper.cartItems = repcartItems
        // Counts 2 and 3 with line subtotals 10.00 and 5.50 give 5 items and 15.50. An empty cart
        // gives 0 and zero.
        itemsCount = products.sumOf { it.count }
        subtotal = products.map { it.subtotal }.fold(BigDecimal.ZERO, BigDecimal::add)

        if (shouldPushCart) {
            pushCart()
        }
    }

}
