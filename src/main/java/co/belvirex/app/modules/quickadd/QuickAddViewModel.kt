/*
 * Backs the quick-add dialog by picking a starting variant for a product and sending add-to-bag
 * requests to the cart repository. init stores the collection, picks the starting variant, then
 * calls the base class's setupProduct and updateSelectedVariant in that order. The button label is
 * read from the store repository when the view model is built. Add failures reach the view only as
 * UserException messages, through a single-fire event.
 */
package co.belvirex.app.modules.quickadd

import androidx.lifecycle.MutableLiveData

import co.belvirex.app.modules.quickopenproduct.QuickOpenProductViewModel
import co.belvirex.app.utils.extensions.orFalse
import co.belvirex.app.utils.extensions.shopify.isPlusSize
import co.belvirex.app.utils.extensions.shopify.getFirstAvailablePlusSizeVariant
import co.belvirex.app.utils.extensions.shopify.getFirstAvailableVariant
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.utils.helpers.safeLet
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepositoryInterface

import com.shopify.buy3.Storefront

/**
 * The repository can be swapped through this parameter; it is only read during construction.
 */
class QuickAddViewModel(
    shopifyStoreRepository: ShopifyStoreRepositoryInterface = ShopifyStoreRepository
) : QuickOpenProductViewModel() {

    val addToBagButtonTextLiveData = MutableLiveData<Int>()
    val addProductErrorLiveEvent = SingleLiveEvent<String>()

    init {
        // Set at construction so the label observer receives a value as soon as it subscribes.
        addToBagButtonTextLiveData.value = shopifyStoreRepository.getAddToCartRes()
    }

    /**
     * Initializes the view model with product
     */
    fun init(product: Storefront.Product, collection: Storefront.Collection?) {
        this.collection = collection

        val initialVariant: Storefront.ProductVariant? = when {
            // orFalse maps a null collection to false, so a null collection takes the first
            // available variant of any size.
            collection?.isPlusSize().orFalse() -> {
                // In a plus-size collection with no available plus-size variant, this falls back
                // to any available variant.
                product.getFirstAvailablePlusSizeVariant()
                    ?: product.getFirstAvailableVariant()
            }
            else -> product.getFirstAvailableVariant()
        }

        setupProduct(product)
        // initialVariant may be null when the product has no available variant.
        updateSelectedVariant(product, initialVariant)
    }

    /**
     * Add to bag button on the product view was clicked.
     */
    fun onAddToBagClicked() {
        // Nothing is sent unless both a product and a selected variant are present.
        safeLet(productLiveData.value, selectedVariant) { product, variant ->
            cartRepository.addProduct(
                product = CartItem(
                    product = product,
                    variant = variant
                ),
                onSuccess = {
                    updateCartEvent.call()
                },
                onError = { throwable ->
                    (throwable as? UserException)?.let { exception ->
                        addProductErrorLiveEvent.value = exception.message
                    }
                }
            )
        }
    }
}
