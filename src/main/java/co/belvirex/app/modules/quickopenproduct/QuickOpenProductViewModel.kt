/*
 * Backs a quick product view where the user picks option values, keeping a selected variant in
 * step with those picks. The loaded product sits in productLiveData and the chosen variant in
 * selectedVariant. An option click marks the value on the matching ProductOption and resolves a
 * variant. updateSelectedVariant then rebuilds the option list, image URL and price from that
 * variant. Subclasses must call setupProduct and then updateSelectedVariant before clicks do
 * anything, because both click paths read productLiveData and productOptionsLiveData.
 */
package co.belvirex.app.modules.quickopenproduct

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import co.belvirex.app.models.ProductOption
import co.belvirex.app.models.ProductOptionValue
import co.belvirex.app.utils.dataSources.promobanners.PromoBannerRepository
import co.belvirex.app.utils.extensions.orFalse
import co.belvirex.app.utils.extensions.shopify.getFirstAvailableVariantBySelectedOption
import co.belvirex.app.utils.extensions.shopify.getFirstPlusSizeImageUrl
import co.belvirex.app.utils.extensions.shopify.image
import co.belvirex.app.utils.extensions.shopify.getOptionsWithAvailableOptionsValues
import co.belvirex.app.utils.extensions.shopify.getProductOptionsFromSelectedOptions
import co.belvirex.app.utils.extensions.shopify.isPlusSize
import co.belvirex.app.utils.extensions.shopify.variantFromMatchingSelectedOptions
import co.belvirex.app.utils.helpers.RawIdHelper
import co.belvirex.app.utils.helpers.RawIdHelperInterface
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.helpers.safeLet
import co.belvirex.app.utils.pokos.ProductPrice
import co.belvirex.app.utils.pokos.ProductWithCollectionAndVariantId
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.cart.CartRepositoryInterface
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepositoryInterface

import com.shopify.buy3.Storefront

abstract class QuickOpenProductViewModel(
    val cartRepository: CartRepositoryInterface = CartRepository,
    private val promoBannerRepository: PromoBannerRepository = PromoBannerRepository,
    private val rawIdHelper: RawIdHelperInterface = RawIdHelper,
    private val shopifyStoreRepository: ShopifyStoreRepositoryInterface = ShopifyStoreRepository
) : ViewModel() {

    /**
     * Only its raw id is used, when product details are opened; it stays null unless a subclass
     * sets it.
     */
    protected var collection: Storefront.Collection? = null

    protected var selectedVariant: Storefront.ProductVariant? = null

    var productLiveData: MutableLiveData<Storefront.Product?> = MutableLiveData()

    val productPriceLiveData: MutableLiveData<ProductPrice> = MutableLiveData()

    val productOptionsLiveData: MutableLiveData<List<ProductOption>> = MutableLiveData()

    val productImageUrlLiveData: MutableLiveData<String?> = MutableLiveData()

    val updateCartEvent: SingleLiveEvent<Unit> = SingleLiveEvent()

    val showProductDetailsEvent: SingleLiveEvent<ProductWithCollectionAndVariantId> = SingleLiveEvent()

    fun onProductOptionValueClicked(
        updatedProductOption: ProductOption,
        updatedProductOptionValue: ProductOptionValue
    ) {
        // The variant is found from every option's current selection combined, not only from the
        // value just clicked.
        updateSelectedProductOption(updatedProductOption, updatedProductOptionValue)
    }

    // Returns null when no product is loaded or no available variant matches the option value
    fun onUnavailableOptionValueClicked(
        updatedProductOption: ProductOption,
        updatedProductOptionValue: ProductOptionValue
    ): Unit? =
        productLiveData.value?.let { product ->
            val variant = product.getFirstAvailableVariantBySelectedOption(
                updatedProductOption.name ?: "",
                updatedProductOptionValue
            )
            // The variant here is the first available one with this value, so the other options
            // may change to match it; if none is available, nothing changes.
            variant?.let {
                setProductOptionSelection(updatedProductOption, updatedProductOptionValue)
                updateSelectedVariant(product, it)
            }
        }

    fun onViewProductClicked() {
        val productVariantId = selectedVariant?.run { rawIdHelper.rawId(this) }
        val collectionId = collection?.run { rawIdHelper.rawId(this) }
        // With no selected variant nothing is posted, while a null collectionId is passed on as
        // is.
        safeLet(productLiveData.value, productVariantId) { product, variantId ->
            showProductDetailsEvent.postValue(
                ProductWithCollectionAndVariantId(
                    product,
                    variantId,
                    collectionId
                )
            )
        }
    }

    protected fun setupProduct(product: Storefront.Product) {
        // The value is set directly rather than posted, so it must run on the main thread, and
        // later reads see it at once.
        productLiveData.value = product
    }

    protected fun updateSelectedVariant(
        product: Storefront.Product?,
        newSelectedVariant: Storefront.ProductVariant?
    ) {
        selectedVariant = newSelectedVariant
        // A null variant leaves the previous option list in place, but the image and price below
        // are still refreshed.
        selectedVariant?.let { newVariant ->
            val selectedOptions = product?.getProductOptionsFromSelectedOptions(newVariant)
            // Options for which containsDefaultTitle returns true are dropped from what the UI
            // shows.
            productOptionsLiveData.value =
                (product?.getOptionsWithAvailableOptionsValues(newVariant, selectedOptions)
                    ?: listOf()).filterNot { it.containsDefaultTitle() }
        }
        // This must come after the assignment above, because it reads selectedVariant.
        updateProductImageUrl()
        product?.let {
            // The price is posted asynchronously, unlike the options list, which is set
            // synchronously above.
            productPriceLiveData.postValue(
                ProductPrice(
                    it,
                    selectedVariant,
                    promoBannerRepository.getPromoConfig(it)
                )
            )
        }
    }

    private fun updateSelectedProductOption(
        updatedProductOption: ProductOption,
        updatedProductOptionValue: ProductOptionValue
    ) {
        // This mutates the option object in place, so the map below already reads the new value.
        setProductOptionSelection(updatedProductOption, updatedProductOptionValue)
        val selectedOptions = productOptionsLiveData.value?.map {
            Storefront.SelectedOption().apply {
                name = it.name
                value = it.getSelectedValue()
            }
        } ?: listOf()
        // When no variant matches the combination, null is passed on and selectedVariant becomes
        // null.
        val variant = productLiveData.value?.variantFromMatchingSelectedOptions(selectedOptions)
        updateSelectedVariant(productLiveData.value, variant)
    }

    private fun setProductOptionSelection(
        updatedProductOption: ProductOption,
        updatedProductOptionValue: ProductOptionValue
    ) {
        // Options are matched by name, and a name with no match is ignored. The value is changed
        // inside the list the live data already holds, so observers are not notified by this step
        // alone.
        productOptionsLiveData.value?.find { productOption ->
            productOption.name == updatedProductOption.name
        }?.let { selectedProductOption ->
            selectedProductOption.setSelectedValue(updatedProductOptionValue)
        }
    }

    private fun updateProductImageUrl() {
        val isFashionNovaStore = shopifyStoreRepository.isFashionNova()
        // The variant's own image wins, and the product image is the fallback.
        val productImageUrlToUse = selectedVariant?.image?.originalSrc
            ?: productLiveData.value?.image
        // orFalse turns a missing variant into false, so the plus-size image is used only when
        // both checks hold.
        val shouldUsePlusSizeImage = isFashionNovaStore && selectedVariant?.isPlusSize().orFalse()

        // If the product has no plus-size image, this falls back to the URL chosen above.
        val imageUrl =
            (if (shouldUsePlusSizeImage) productLiveData.value?.getFirstPlusSizeImageUrl() else null)
                ?: productImageUrlToUse

        productImageUrlLiveData.postValue(imageUrl)
    }
}
