/*
 * Backs the product details screen: it loads a Shopify product by handle, id, variant id or a
 * passed-in object, then drives variant selection, price, images, wishlist state, reviews, related
 * products, color swatches, sister products and add-to-cart through LiveData fields and one-shot
 * events. Data enters through onCreate and the fetch callbacks, and converges on setProduct, which
 * sets productLiveData before anything reads it. Each later selection goes through
 * variantSelected, which refreshes availability, image, wishlist state, spinners and price
 * together. selectedVariant, productOptions and loadingCount are shared across these steps, and
 * every asynchronous request pairs one loadingCount increment with one decrement.
 */
package co.belvirex.app.productdetails.modules.details

import androidx.lifecycle.MutableLiveData

import co.belvirex.app.R
import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.models.ProductOption
import co.belvirex.app.models.ProductReview
import co.belvirex.app.models.Review
import co.belvirex.app.models.WishList
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.promobanner.PromoBannerConfig
import co.belvirex.app.models.recharge.RechargeProduct
import co.belvirex.app.models.user.isExpired
import co.belvirex.app.modules.base.BaseWishlistViewModel
import co.belvirex.app.productdetails.models.ProductWithReview
import co.belvirex.app.productdetails.models.SisterProduct
import co.belvirex.app.productdetails.utils.dataSources.nosto.NostoDataSource
import co.belvirex.app.productdetails.utils.dataSources.nosto.NostoDataSourceInterface
import co.belvirex.app.productdetails.utils.enums.SisterProductType
import co.belvirex.app.productdetails.utils.helpers.SisterProductsParseHelper
import co.belvirex.app.productdetails.utils.pokos.InlineProductOptionItem
import co.belvirex.app.productdetails.utils.pokos.InstallmentPaymentViewData
import co.belvirex.app.productdetails.utils.pokos.SisterProductsSelectorItem
import co.belvirex.app.productdetails.utils.pokos.VariantSpinnersData
import co.belvirex.app.productdetails.utils.repositories.productreview.ProductReviewRepository
import co.belvirex.app.productdetails.utils.repositories.productreview.ProductReviewRepositoryInterface
import co.belvirex.app.productdetails.utils.repositories.shopifycolorsearch.ShopifyColorSearchRepository
import co.belvirex.app.productdetails.utils.repositories.shopifycolorsearch.ShopifyColorSearchRepositoryInterface
import co.belvirex.app.productdetails.utils.sealeds.InlineProductOptionValueItemPayload
import co.belvirex.app.utils.Logger
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.BelvirexConfigurationInterface
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.analytics.AnalyticsInterface
import co.belvirex.app.utils.dataSources.promobanners.PromoBannerRepository
import co.belvirex.app.utils.dataSources.shopify.products.ProductsDataSourceInterface
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.dataSources.shopify.variants.ShopifyVariantsDataSource
import co.belvirex.app.utils.dataSources.shopify.variants.VariantsDataSourceInterface
import co.belvirex.app.utils.exceptions.NoVariantsToRemoveFromWishlistException
import co.belvirex.app.utils.extensions.isNotNull
import co.belvirex.app.utils.extensions.orTrue
import co.belvirex.app.utils.extensions.getApplicationName
import co.belvirex.app.utils.extensions.orZero
import co.belvirex.app.utils.extensions.getStyleCodeFromSku
import co.belvirex.app.utils.extensions.shopify.variantFromMatchingSelectedOptions
import co.belvirex.app.utils.extensions.shopify.firstVariant
import co.belvirex.app.utils.extensions.shopify.getImagesUrls
import co.belvirex.app.utils.extensions.shopify.getProductNameWithVendor
import co.belvirex.app.utils.extensions.shopify.getProductOptions
import co.belvirex.app.utils.extensions.shopify.getProductTagData
import co.belvirex.app.utils.extensions.shopify.getAvailableVariant
import co.belvirex.app.utils.extensions.shopify.hasOnlyOneVariant
import co.belvirex.app.utils.extensions.shopify.variantsObjects
import co.belvirex.app.utils.extensions.shopify.availableVariants
import co.belvirex.app.utils.extensions.shopify.variantsList
import co.belvirex.app.utils.extensions.shopify.getFirstAvailableVariantBySelectedOption
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.helpers.PreferencesHelperInterface
import co.belvirex.app.utils.helpers.PriceHelper
import co.belvirex.app.utils.helpers.RawIdHelper
import co.belvirex.app.utils.helpers.RawIdHelperInterface
import co.belvirex.app.utils.helpers.safeLet
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.pokos.ImageWithMessageDialogData
import co.belvirex.app.utils.pokos.ItemPrice
import co.belvirex.app.utils.pokos.ProductTagData
import co.belvirex.app.utils.pokos.ProductWithVariantId
import co.belvirex.app.utils.pokos.RechargeSubscriptionOption
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.cart.CartRepositoryInterface
import co.belvirex.app.utils.repositories.googlepayrepository.GooglePayCheckoutRepository
import co.belvirex.app.utils.repositories.installmentpayments.InstallmentPaymentRepository
import co.belvirex.app.utils.repositories.installmentpayments.InstallmentPaymentRepositoryInterface
import co.belvirex.app.utils.repositories.recentlyviewed.RecentlyViewedRepository
import co.belvirex.app.utils.repositories.recentlyviewed.RecentlyViewedRepositoryInterface
import co.belvirex.app.utils.repositories.recharge.RechargeRepository
import co.belvirex.app.utils.repositories.recharge.RechargeRepositoryInterface
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepositoryInterface
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepositoryInterface
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.app.utils.repositories.user.UserRepositoryInterface
import co.belvirex.app.utils.repositories.wishlist.WishListRepository
import co.belvirex.app.utils.repositories.wishlist.WishListRepositoryInterface

import com.shopify.buy3.Storefront.Product
import com.shopify.buy3.Storefront.ProductVariant
import com.shopify.buy3.Storefront.SelectedOption

/**
 * Every collaborator defaults to an app-wide singleton, so the screen can construct the view model
 * with no arguments while a caller can pass in replacements; addToBagSectionData is built from the
 * same configuration and store repository that this class receives.
 */
class ProductDetailsViewModel(
    private val cartRepository: CartRepositoryInterface = CartRepository,
    internal val productsDataSource: ProductsDataSourceInterface = ShopifyProductsDataSource,
    internal val wishListRepository: WishListRepositoryInterface = WishListRepository,
    private val productReviewRepository: ProductReviewRepositoryInterface = ProductReviewRepository,
    private val relatedProductsDataSource: NostoDataSourceInterface = NostoDataSource,
    internal val rawIdHelper: RawIdHelperInterface = RawIdHelper,
    private val preferencesHelper: PreferencesHelperInterface = PreferencesHelper,
    internal var userRepository: UserRepositoryInterface = UserRepository,
    private val recentlyViewedRepository: RecentlyViewedRepositoryInterface = RecentlyViewedRepository,
    private val shopifyColorSearchRepository: ShopifyColorSearchRepositoryInterface = ShopifyColorSearchRepository,
    internal val rechargeRepository: RechargeRepositoryInterface = RechargeRepository,
    private val variantsDataSource: VariantsDataSourceInterface = ShopifyVariantsDataSource,
    private val belvirexConfiguration: BelvirexConfigurationInterface = BelvirexConfiguration,
    private val analyticsHelper: AnalyticsInterface = AnalyticsHelper,
    private val shopifyStoreRepository: ShopifyStoreRepositoryInterface = ShopifyStoreRepository,
    private val resourceRepository: ResourceRepositoryInterface = ResourceRepository,
    val addToBagSectionData: AddToBagSectionData = AddToBagSectionData(belvirexConfiguration, shopifyStoreRepository, GooglePayCheckoutRepository),
    private val installmentPaymentRepository: InstallmentPaymentRepositoryInterface = InstallmentPaymentRepository,
    private val sisterProductsParseHelper: SisterProductsParseHelper = SisterProductsParseHelper
) : BaseWishlistViewModel(
    resourceRepository
) {

    val productLiveData = MutableLiveData<Product>()
    val carouselImagesUrlsLiveData = MutableLiveData<List<String>>()
    val productNameLiveData = MutableLiveData<String?>()
    val progressLiveData = MutableLiveData<Boolean>()
    val showFavorite = MutableLiveData<Boolean>()
    val isInWishList = MutableLiveData<Boolean>()
    val wishListLiveData = MutableLiveData<WishList?>()
    val loggedInLiveData = MutableLiveData<Boolean>()
    val productReviewLiveData = MutableLiveData<ProductReview?>()
    val usersReviewsLiveData = MutableLiveData<List<Review>?>()
    val genericErrorLiveData = SingleLiveEvent<Int>()
    val productWithReviewSingleEvent = SingleLiveEvent<ProductWithReview>()
    val productDescriptionSingleEvent = SingleLiveEvent<String>()
    val googlePayProductCheckout = SingleLiveEvent<CartItem?>()
    val relatedProductsLiveData = MutableLiveData<List<Product>?>()
    val promoBannerConfigLiveData = MutableLiveData<PromoBannerConfig?>()
    var selectedImageIndexLiveData = MutableLiveData<Int>()
    var variantSpinnersDataLiveData = MutableLiveData<VariantSpinnersData?>()
    var showSubscriptionLiveData = MutableLiveData<Boolean?>()
    var subscriptionSelectionLiveEvent = SingleLiveEvent<List<RechargeSubscriptionOption>?>()
    var showCartLiveEvent = SingleLiveEvent<Unit>()
    val showLoginDialogLiveEvent = SingleLiveEvent<ImageWithMessageDialogData>()
    val showNotLoggedInLiveEvent = SingleLiveEvent<String>()
    val showProductDetailsByHandleSingleEvent = SingleLiveEvent<String>()
    val showSubscribedToMessageBisLiveEvent = SingleLiveEvent<Unit>()
    val storeCreditNavigationLiveEvent = SingleLiveEvent<Unit>()
    val showStoreCreditButtonLiveEvent = SingleLiveEvent<Boolean>()
    val showFraudPreventionButtonLiveEvent = SingleLiveEvent<Boolean>()
    val fraudPreventionNavigationLiveEvent = SingleLiveEvent<String>()
    val productTagDataLiveEvent = MutableLiveData<ProductTagData?>()
    val showShareProductButtonLiveData = MutableLiveData<Boolean?>()
    val installmentPaymentViewLiveData = MutableLiveData<InstallmentPaymentViewData?>()
    val showInstallmentPaymentDialogLiveEvent = SingleLiveEvent<Unit>()
    val itemPriceLiveData = MutableLiveData<ItemPrice?>()
    val showOptionSpinnerLiveEvent = SingleLiveEvent<ProductOption?>()
    val addProductErrorLiveEvent = SingleLiveEvent<String?>()
    val showSisterProductsLiveData = MutableLiveData<Boolean?>()
    val sisterProductsSelectorItemLiveData = MutableLiveData<SisterProductsSelectorItem?>()

    // The variant currently chosen on screen; null until a variant is matched, which keeps cart,
    // Google Pay, back-in-stock and getProductVariant from acting.
    internal var selectedVariant: ProductVariant? = null
    // Set by the first add-to-cart tap; until then checkForUnselectedOptions runs its callback
    // without checking, so picking options never prompts for the rest before checkout is
    // attempted.
    private var hasTriedToCheckout: Boolean = false
    private var collectionId: String? = null
    private var isFromPlusSizeCollection: Boolean = false
    private val defaultReviewsPage = 1

    // Read by purchaseTypeSelected as the template cart item; when it is null, choosing a purchase
    // type adds nothing.
    internal var selectedItem: CartItem? = null
    private var defaultImageIndex: Int = 0
    // Filled from the Recharge check in verifyIntegrations; stays null when Recharge is disabled
    // or the product is not rechargeable.
    internal var rechargeProduct: RechargeProduct? = null
    // While true, updateSelectedImage shows defaultImageIndex even if a variant is selected; it is
    // cleared when a variant is picked from a given id or by the user.
    private var showFirstImage: Boolean = true

    private var sisterProducts: List<SisterProduct> = emptyList()
    // Points into sisterProducts at the designated entry; setupSisterProducts replaces the
    // starting 0 with the designated product's position.
    private var selectedSisterProductIndex: Int? = 0
    // Option state rebuilt by getProductOptions from the previous list and selectedVariant; each
    // option's selectionIndex being null means that option is still unchosen.
    private var productOptions : List<ProductOption> = emptyList()
    // Counts requests in flight. A decrement below zero is refused: with the count at 0, setting
    // -1 keeps 0. Every write, refused or not, posts whether the count is above zero as the
    // progress flag.
    internal var loadingCount = 0
        set(value) { field = if (value < 0) loadingCount else value
                progressLiveData.postValue(loadingCount > 0)
        }

    // Raw id of selectedVariant, used for back-in-stock subscriptions and getProductVariant; null
    // whenever no variant is selected.
    private val selectedVariantId: String?
        get() = selectedVariant?.let { rawIdHelper.rawId(it) }

    fun onCreate(
        product: Product?,
        variantId: String?,
        productHandle: String?,
        productId: String?,
        collectionId: String?,
        isFromPlusSizeCollection : Boolean
    ) {
        // Stored before any fetch so that analytics logging and image selection in setProduct see
        // these values.
        this.collectionId = collectionId
        this.isFromPlusSizeCollection = isFromPlusSizeCollection

        // Sources are tried in a fixed priority: handle, then product id, then variant id (only
        // when no product object was passed), then the passed product. A variant id given together
        // with a product is used only to preselect within that product.
        if (productHandle != null) {
            fetchProductWithHandle(productHandle)
        } else if (productId != null) {
            fetchProductWithId(productId)
        } else if (variantId != null && product == null) {
            fetchProductWithVariantId(variantId)
        } else if (product != null) {
            setProduct(product, variantId)
        } else {
            // With no source at all, only the error is shown; the early return also skips the
            // store credit, fraud prevention, share and installment setup below.
            genericErrorLiveData.postValue(R.string.something_went_wrong)
            return
        }
        // These four run synchronously, right after a fetch is started, and read only
        // configuration and store settings, so they do not wait for the product to load.
        setupStoreCreditButtonVisibility()
        setupFraudPreventionButtonVisibility()
        setupShareProductMenuItem()
        setupInstallmentPayment()
    }

    fun addToCartClicked() {
        // Set before the check so the check below enforces that every option has a selection.
        hasTriedToCheckout = true

        // AddToCartClickedAction runs only when every option has a selection; otherwise the first
        // unselected option is posted so its spinner can be opened.
        checkForUnselectedOptions(AddToCartClickedAction(this))
    }

    fun purchaseTypeSelected(option: RechargeSubscriptionOption?) {
        // Works on a copy of the selected item; the chosen purchase type and interval are written
        // to that copy's recharge product, and a null option clears both before adding.
        selectedItem?.copy()?.let { item ->
            item.rechargeProduct?.apply {
                this.selectedPurchaseType = option?.purchaseType
                this.selectedIntervalFrequency = option?.orderInterval
            }

            addToCart(item)
        }
    }

    fun googlePayClicked() {
        // Needs both a loaded product and a selected variant; if either is missing the tap posts
        // nothing.
        productLiveData.value?.let { product ->
            selectedVariant?.let { variant ->
                googlePayProductCheckout.postValue(CartItem(product, variant))
            }
        }
    }

    fun onInstallmentPaymentClicked() {
        showInstallmentPaymentDialogLiveEvent.call()
    }

    fun productOptionsValuesSelected(productOptions: List<SelectedOption>) {
        // The chosen option values must match a variant exactly; when none matches, the add-to-bag
        // section is marked unavailable and the stored option selection is left unchanged.
        productLiveData.value?.variantFromMatchingSelectedOptions(productOptions)
            ?.let { variant ->
                // automatically show the image corresponding to
                // selected variant after the first manual variant selection
                showFirstImage = false

                // Option indices are updated before variantSelected because it rebuilds the
                // spinner data from productOptions.
                updateSelectedProductOptions(productOptions)
                variantSelected(variant)
                // Called without a callback, so after a failed checkout attempt it only re-prompts
                // for the next unselected option.
                checkForUnselectedOptions()
            } ?: addToBagSectionData.setProductAvailability(false)
    }

    fun addSelectedVariantToWishList() {
        // With no variant chosen, the product's first variant is used; nothing happens until the
        // product has loaded.
        safeLet(productLiveData.value, selectedVariant ?: productLiveData.value?.firstVariant, AddSelectedVariantToWishListAction(this))
    }

    fun removeProductFromWishList() {
        productLiveData.value?.let {
            wishListRepository.removeProductFromWishList(
                it,
                WishListLiveDataPoster(wishListLiveData),
                { throwable ->
                    if (throwable !is NoVariantsToRemoveFromWishlistException)
                        sendUpdateWishListErrorEvent(throwable)
                }
            )
        }
    }

    fun viewAllReviews() {
        // Only available when review data was posted, which verifyIntegrations does only for a
        // positive review total.
        safeLet(productLiveData.value, productReviewLiveData.value) { product, productReview ->
            productWithReviewSingleEvent.postValue(ProductWithReview(product, productReview))
        }
    }

    fun descriptionClicked() {
        productLiveData.value?.descriptionHtml?.let { productDescriptionSingleEvent.setValue(it) }
    }

    fun onStoreCreditClicked() {
        storeCreditNavigationLiveEvent.call()
    }

    fun onFraudPreventionButtonClicked() {
        // The fraud prevention page opens only for the Serenede store; in every other store a tap
        // does nothing.
        if (shopifyStoreRepository.isSerenede()) {
            fraudPreventionNavigationLiveEvent.postValue(SERENEDE_FRAUD_PREVENTION_URL)
        }
    }

    private fun setupStoreCreditButtonVisibility() {
        // The store credit button is shown only when the store check matches the fnova key.
        showStoreCreditButtonLiveEvent.postValue(shopifyStoreRepository.checkStore(SHOPIFY_STORE_FNOVA))
    }

    private fun setupFraudPreventionButtonVisibility() {
        showFraudPreventionButtonLiveEvent.postValue(shopifyStoreRepository.showFraudPrevention())
    }

    fun onNotifyBISClicked() {
        // An expired token means the user counts as logged out, so a login dialog is shown instead
        // of subscribing.
        if (userRepository.userToken.isExpired()) {
            val usesMainLogo: Boolean
            val background: String?

            if (belvirexConfiguration.themeOptions?.favoritesBackground == null) {
                usesMainLogo = true
                background = belvirexConfiguration.app?.mainLogo
            } else {
                usesMainLogo = false
                background = belvirexConfiguration.themeOptions?.favoritesBackground
            }
            showLoginDialogLiveEvent.postValue(ImageWithMessageDialogData(getNotLoggedInMessage(), getNotifyBISDialogPositiveMessage(), background, usesMainLogo))
        } else {
            // A logged-in user with no selected variant gets neither the confirmation nor the
            // analytics event.
            selectedVariantId?.let { variantId ->
                showSubscribedToMessageBisLiveEvent.call()
                analyticsHelper.subscribeToBIS(variantId)
            }
        }
    }

    // Returns null unless both the product and a selected variant are present.
    fun getProductVariant(): ProductWithVariantId? = safeLet(
        productLiveData.value,
        selectedVariantId,
        ProductWithVariantIdCombiner
    )

    fun onSisterProductClicked(index: Int) {
        // Selection state is updated before navigation so the selector shows the new choice; an
        // index outside the list posts no handle.
        switchSisterProductSelection(index)
        sisterProducts.getOrNull(index)?.productHandle?.also { productHandle ->
            showProductDetailsByHandleSingleEvent.postValue(productHandle)
        }
    }

    internal fun addToCart(item: CartItem) {
        // Success opens the cart; failures surface a message only when they are a UserException,
        // and any other error is dropped.
        cartRepository.addProduct(
            item,
            { showCartLiveEvent.call() },
            { e -> (e as? UserException)?.let { addProductErrorLiveEvent.value = it.message } }
        )
    }

    private fun fetchProductWithId(productId: String) {
        // Each fetch raises loadingCount once; onProductSuccess and onProductFailure each lower it
        // once, keeping the spinner balanced.
        loadingCount++
        productsDataSource.findProductById(productId,
            { onProductSuccess(it) },
            { onProductFailure(it) }
        )
    }

    private fun fetchProductWithVariantId(variantId: String) {
        loadingCount++
        variantsDataSource.findVariantsById(listOf(variantId),
            { variants ->
                // The id asked for is a Storefront id; the variant is picked by its raw id.
                val variant = variants.firstOrNull()
                // An empty result gives a null product and a null variant id, which
                // onProductSuccess reports as a generic error.
                onProductSuccess(variant?.product, variant?.let { rawIdHelper.rawId(it) })
            },
            { onProductFailure(it) }
        )
    }

    private fun fetchProductWithHandle(productHandle: String) {
        loadingCount++
        productsDataSource.findProductByHandle(productHandle,
            { onProductSuccess(it) },
            { onProductFailure(it) }
        )
    }

    private fun onProductSuccess(product: Product?, variantId: String? = null) {
        // A request that finishes with no product still counts as finished, so the count drops
        // before the null check.
        loadingCount--
        product?.let {
            setProduct(it, variantId)
        } ?: run {
            genericErrorLiveData.postValue(R.string.something_went_wrong)
        }
    }

    private fun onProductFailure(throwable: Throwable) {
        loadingCount--
        genericErrorLiveData.postValue(R.string.something_went_wrong)
        // The user sees the generic error while the throwable itself goes only to the log.
        onError(throwable)
    }

    private fun setProduct(product: Product, variantId: String?) {
        // Integration checks come first so the subscription, wishlist, review and related-product
        // requests start before selection work.
        verifyIntegrations(product)

        // Must be set before setupSelectedVariant, because variantSelected reads productLiveData
        // for the price and the image index.
        productLiveData.value = product
        setupPrice(product)
        // The image list depends on isFromPlusSizeCollection; getSelectedVariantImageIndex later
        // searches this same list.
        carouselImagesUrlsLiveData.value = product.getImagesUrls(isFromPlusSizeCollection)
        productNameLiveData.value = productLiveData.value?.getProductNameWithVendor(belvirexConfiguration.isVendorEnabled())

        // Runs before fetchColors, which takes its style code from the selected variant's SKU.
        setupSelectedVariant(product, variantId)

        recentlyViewedRepository.saveItem(product)

        fetchColors(product)

        AnalyticsHelper.logProductViewed(product, collectionId)

        // Tag and sister product setup come last and depend only on the product, not on the
        // selection.
        setupProductTag(product)
        setupSisterProducts(product)
    }

    private fun setupPrice(product: Product, variant: ProductVariant? = null) {
        // With no variant this is called with null, so the price is resolved from the product
        // alone; variantSelected calls it again with the chosen variant.
        val itemPrice = PriceHelper.getItemPrice(variant, product)
        itemPriceLiveData.postValue(itemPrice)
    }

    private fun setupProductTag(product: Product) {
        // A product without tag data posts nothing, so any previously posted tag stays in place.
        if (product.getProductTagData() != null) {
            productTagDataLiveEvent.postValue(product.getProductTagData())
        }
    }

    private fun setupSelectedVariant(product: Product, variantId: String?) {
        // A matching available variant (using the given id, if any) preselects its options and
        // switches the carousel to its image.
        product.getAvailableVariant(variantId, isFromPlusSizeCollection, false)?.let { variant ->
            productOptions = getProductOptionsForVariant(product, variant)

            // automatically show the image corresponding to
            // default selected variant at the first time of page loading
            showFirstImage = false
            variantSelected(variant)
        } ?: run {
            // A single-variant product selects that variant even if it is not available, and
            // showFirstImage stays true so the first image remains shown.
            if (product.hasOnlyOneVariant()) {
                product.variantsObjects?.firstOrNull()?.let {
                    variantSelected(it)
                }
            } else {
                // With several variants and none chosen, availability means any variant is
                // available; wishlist state and spinners are refreshed with no selection.
                addToBagSectionData.setProductAvailability(productHasAvailableVariant())
                verifyWish()
                refreshVariantsSpinnerData()
            }
        }
        // Runs after every branch above, so an auto-selected color variant replaces the one chosen
        // from the id.
        checkIfShouldAutoSelectColor(product)
    }

    private fun getProductOptionsForVariant(product: Product, variant: ProductVariant): List<ProductOption> {
        // Called before variantSelected, so selectedVariant still holds the previous selection
        // (null on first load); only the indices set below reflect the new variant.
        val productOptions = product.getProductOptions(selectedVariant, productOptions)
        //pre-selecting color, size, etc based on the initial default variant
        variant.selectedOptions.forEach { variantSelectedOption ->
            val productOptionToSelect = productOptions.firstOrNull { it.name == variantSelectedOption.name }
            // For a variant with Color Red and Size M, the Color option gets the index of its Red
            // value and the Size option the index of its M value.
            val productOptionToSelectIndex = productOptionToSelect?.values?.indexOfFirst { it.value == variantSelectedOption.value }
            productOptionToSelect?.selectionIndex = productOptionToSelectIndex
        }
        return productOptions
    }

    private fun checkIfShouldAutoSelectColor(product: Product) {
        // Missing theme options or a missing flag count as enabled.
        if (BelvirexConfiguration.themeOptions?.autoSelectVariantOnPDP ?: true) {
            productOptions = product.getProductOptions(selectedVariant, productOptions)
            // Only an option named exactly "Color" is considered; the first available value is
            // marked selected and its index stored even when no variant matches it below.
            productOptions.firstOrNull { it.name == PRODUCT_OPTION_NAME_COLOR }?.let { colorOption ->
                colorOption.values.firstOrNull { it.isAvailable }?.let { firstAvailableColor ->
                    firstAvailableColor.selected = true
                    colorOption.selectionIndex = colorOption.values.indexOf(firstAvailableColor)
                    // The variant chosen is the product's first available one carrying that color;
                    // when none is found, selectedVariant and the shown data are left as they
                    // were.
                    colorOption.name?.let { colorOptionName ->
                        productLiveData.value?.getFirstAvailableVariantBySelectedOption(
                            colorOptionName,
                            firstAvailableColor
                        )
                    }?.let { variant ->
                        variantSelected(variant)
                    }
                }
            }
        }
    }

    private fun variantSelected(variant: ProductVariant) {
        // The assignment comes first because the image, wishlist and spinner steps below all read
        // selectedVariant.
        selectedVariant = variant

        // A null availableForSale is treated as not for sale.
        addToBagSectionData.setProductAvailability(variant.availableForSale ?: false)
        updateSelectedImage()
        verifyWish()
        refreshVariantsSpinnerData()

        productLiveData.value?.let {
            setupPrice(it, variant)
        }
    }

    private fun productHasAvailableVariant(): Boolean {
        // True only when the product is loaded and at least one variant is available.
        return productLiveData.value?.availableVariants.isNullOrEmpty().not()
    }

    private fun updateSelectedImage() {
        (if (selectedVariant != null && showFirstImage.not()) getSelectedVariantImageIndex() else defaultImageIndex)?.let {
            selectedImageIndexLiveData.postValue(it)
        }
    }

    private fun getSelectedVariantImageIndex(): Int? {
        // Matches the variant image's transformed source URL against the carousel URLs built with
        // the same plus-size setting.
        return productLiveData.value?.getImagesUrls(isFromPlusSizeCollection)?.indexOfFirst { it == selectedVariant?.image?.transformedSrc }
    }

    private fun verifyIntegrations(product: Product) {
        if (rechargeRepository.isEnabled()) {
            // The Recharge result is copied, so later changes to rechargeProduct do not reach the
            // repository's instance; the subscription UI shows only when a rechargeable product
            // was found.
            this.rechargeProduct = rechargeRepository.checkRechargeable(product)?.copy()
            showSubscriptionLiveData.postValue(rechargeProduct.isNotNull())
        } else
            showSubscriptionLiveData.postValue(false)

        if (wishListRepository.isWishListEnabled()) {
            // Login state here comes from the token in preferences, whereas onNotifyBISClicked
            // checks the user repository's token.
            loggedInLiveData.postValue(preferencesHelper.userToken.isExpired().not())
            showFavorite.postValue(true)

            // The wishlist cache refresh lowers the count on success and on failure alike.
            loadingCount++
            wishListRepository.refreshCachedWishlistVariantsIds(
                { loadingCount-- },
                { loadingCount-- }
            )
        }

        if (productReviewRepository.isEnabled()) {
            loadingCount++
            productReviewRepository.fetchProductReviews(
                rawIdHelper.rawId(product),
                defaultReviewsPage,
                { review ->
                    loadingCount--
                    if (review.total > 0)
                        productReviewLiveData.postValue(review)
                    usersReviewsLiveData.postValue(review.reviews)
                },
                { loadingCount-- }
            )
        }

        if (relatedProductsDataSource.isEnabled()) {
            // RelatedProductsLoader receives the results; the failure callback here only lowers
            // loadingCount.
            loadingCount++
            relatedProductsDataSource.fetchRelatedProducts(RawIdHelper.rawId(product),
                RelatedProductsLoader(this),
                { loadingCount-- })
        }

        if (BelvirexConfiguration.isPromoBannerEnabled()) {
            // Set with value rather than postValue, so this step expects to run on the main
            // thread; a missing config leaves the previous one in place.
            PromoBannerRepository.getPromoConfig(product)?.let {
                promoBannerConfigLiveData.value = it
            }
        }
    }

    private fun verifyWish() {
        if (wishListRepository.isWishListEnabled()) {
            // Wishlist membership is checked by the product's raw id, not by the selected variant,
            // so it is the same for all variants.
            productLiveData.value?.let { rawIdHelper.rawId(it) }?.let {
                wishListRepository.checkInList(
                    it,
                    BooleanLiveDataPoster(isInWishList)
                )
            }
        }
    }

    private fun fetchColors(product: Product) {
        // With color search disabled the spinners are still built, just without sibling color
        // products.
        if (shopifyColorSearchRepository.isEnabled().not()) {
            buildVariantsSpinnersData(product, emptyList())
            return
        }

        loadingCount++
        shopifyColorSearchRepository.searchColorsByProductTitle(
            product,
            selectedVariant?.sku?.getStyleCodeFromSku().orEmpty(),
            { productColors ->
                var selectedColorIndex = productColors.indexOfFirst { it.id == product.id }
                // The product's own position in the results becomes the selected swatch; if it is
                // absent, -1 falls back to 0. For results [A, this, B] the index is 1.
                selectedColorIndex = selectedColorIndex.takeIf { it != -1 }.orZero()

                buildVariantsSpinnersData(product, productColors, selectedColorIndex)
                loadingCount--
            },
            {
                // On failure the spinners are built without colors, so the option spinners still
                // appear.
                buildVariantsSpinnersData(product, emptyList())
                loadingCount--
            })
    }

    internal fun onError(error: Throwable) {
        Logger.logError("ProductDetailsViewModel", error.localizedMessage, error)
    }

    private fun buildVariantsSpinnersData(product: Product, productColors: List<Product>, selectedColorIndex: Int = 0) {
        // Options are regenerated from the current variant and the prior option list before
        // publishing, keeping spinners in step with selectedVariant.
        productOptions = product.getProductOptions(selectedVariant, productOptions)
        // The variant count is published with the options so the screen knows how many variants
        // the spinners cover.
        variantSpinnersDataLiveData.postValue(VariantSpinnersData(product.variantsList.size, productOptions, productColors, selectedColorIndex))

        // The image is refreshed as well, so each rebuild also moves the carousel.
        updateSelectedImage()
    }

    // Does nothing until spinner data with a color list has been published; after that it reuses
    // the stored colors and selected color index.
    private fun refreshVariantsSpinnerData() {
        productLiveData.value?.let { product ->
            variantSpinnersDataLiveData.value?.productColors?.let { productColors ->
                variantSpinnersDataLiveData.value?.let {
                    buildVariantsSpinnersData(
                        product,
                        productColors,
                        it.selectedColorIndex
                    )
                }
            }
        }
    }

    private fun updateSelectedProductOptions(productOptions: List<SelectedOption>) {
        // Options or values with no matching name are skipped, so an unknown option leaves the
        // stored state unchanged.
        productOptions.forEach { selectedVariantOption ->
            val selectedProductOption = this.productOptions.firstOrNull { it.name == selectedVariantOption.name }
            val selectedProductOptionValue = selectedProductOption?.values?.firstOrNull { it.value == selectedVariantOption.value }

            selectedProductOption?.selectionIndex = selectedProductOption?.values?.indexOf(selectedProductOptionValue)
        }
    }

    private fun checkForUnselectedOptions(successCallback: (() -> Unit)? = null) {
        if (hasTriedToCheckout) {
            // An empty option list passes this check, so products without options go straight to
            // the callback.
            if (productOptions.all { it.selectionIndex != null }) {
                successCallback?.invoke()
            } else {
                // Only the first unselected option is posted, so the user is prompted one option
                // at a time.
                val option = productOptions.firstOrNull { it.selectionIndex == null }
                showOptionSpinnerLiveEvent.postValue(option)
            }
        } else {
            // Before any checkout attempt the callback runs without checking selections.
            successCallback?.invoke()
        }
    }

    private fun setupInstallmentPayment() {
        // Only the first metadata entry is used, and the view shows only when the repository also
        // returns a logo drawable.
        belvirexConfiguration.getSettings()?.installmentPayment?.metadata?.firstOrNull()?.let { installmentPaymentData ->
            installmentPaymentRepository.getInstallmentPaymentLogo()?.let { drawableId ->
                installmentPaymentViewLiveData.postValue(InstallmentPaymentViewData(installmentPaymentData, drawableId))
            }
        }
    }

    private fun setupShareProductMenuItem() {
        // Posts the raw setting, which can be null when theme options are missing.
        showShareProductButtonLiveData.postValue(belvirexConfiguration.themeOptions?.shareProductDetail)
    }


    private fun setupSisterProducts(product: Product) {
        // When the feature is off nothing is posted, so the sister product section keeps its
        // current state.
        if (!shopifyStoreRepository.isSisterProductsEnabled())
            return

        // Sorting by type fixes the order of entries, so indices used for selection stay stable
        // while the list is shown.
        val parsedSisterProducts = sisterProductsParseHelper.parseFromProductMetafields(product)
                .sortedBy { it.type }

        if (!areSisterProductsValid(parsedSisterProducts)) {
            // An invalid set hides the section and leaves sisterProducts as it was.
            showSisterProductsLiveData.postValue(false)
            return
        }

        showSisterProductsLiveData.postValue(true)
        sisterProducts = parsedSisterProducts
        // The validity check guarantees a designated entry, so this index is never -1 here.
        selectedSisterProductIndex = parsedSisterProducts.indexOfFirst { it.isDesignated }
        val inlineProductOptionItem = sisterProductsParseHelper.buildInlineProductOptionItem(parsedSisterProducts)
        setupSisterProductsSelectorItem(inlineProductOptionItem)
    }

    private fun areSisterProductsValid(sisterProducts: List<SisterProduct>): Boolean {
        // The first designated entry counts; duplicates beyond it are not examined.
        val designatedProduct = sisterProducts.firstOrNull { it.isDesignated }
        val availableSecondaryProducts = sisterProducts.filter { it.isDesignated.not() }

        // A designated MISSES entry needs at least one other entry; any other designated type is
        // valid alone. A lone designated MISSES entry fails, and no designated entry at all fails
        // too.
        return designatedProduct?.let { designatedProductSafe ->
            designatedProductSafe.type != SisterProductType.MISSES || availableSecondaryProducts.isNotEmpty()
        } ?: false
    }

    private fun switchSisterProductSelection(newSelectionIndex: Int) {
        // Clicking the current selection changes nothing and posts no update.
        if (selectedSisterProductIndex == newSelectionIndex) return

        val oldSelectedIndex = selectedSisterProductIndex
        selectedSisterProductIndex = newSelectionIndex
        setNewDesignatedSisterProduct(oldSelectedIndex, newSelectionIndex)
        postNewSisterProductSelectionEvent(oldSelectedIndex, newSelectionIndex)
    }

    private fun setNewDesignatedSisterProduct(oldSelectionIndex: Int?, newSelectionIndex: Int) {
        selectedSisterProductIndex = newSelectionIndex

        // The old entry is cleared before the new one is set, so exactly one entry stays
        // designated when both indices are valid.
        oldSelectionIndex?.let { oldSelectedProductIndexSafe ->
            sisterProducts.getOrNull(oldSelectedProductIndexSafe)?.isDesignated = false
        }
        sisterProducts.getOrNull(newSelectionIndex)?.isDesignated = true
    }

    private fun postNewSisterProductSelectionEvent(oldSelectionIndex: Int?, newSelectionIndex: Int) {
        val inlineProductOptionItem: InlineProductOptionItem = sisterProductsParseHelper.buildInlineProductOptionItem(sisterProducts)
        // Payloads for the old and new positions let the selector redraw just those two entries;
        // with no old index only the new payload is sent.
        val selectionChangedOldProductItems = oldSelectionIndex?.let { oldIndex ->
            InlineProductOptionValueItemPayload.SelectionUpdated(inlineProductOptionItem.values, oldIndex)
        }
        val selectionChangedNewProductItems = InlineProductOptionValueItemPayload.SelectionUpdated(inlineProductOptionItem.values, newSelectionIndex)

        setupSisterProductsSelectorItem(inlineProductOptionItem, selectionChangedOldProductItems, selectionChangedNewProductItems)
    }

    private fun setupSisterProductsSelectorItem(sisterProductsProductOptionItem: InlineProductOptionItem?, vararg payloads: InlineProductOptionValueItemPayload?) {
        sisterProductsProductOptionItem?.let {
            // Null payloads are dropped, so the selector receives only updates for real positions.
            val sisterProductsSelectorItem = SisterProductsSelectorItem(sisterProductsProductOptionItem, payloads.toList().filterNotNull())
            sisterProductsSelectorItemLiveData.postValue(sisterProductsSelectorItem)
        }
    }

    fun onNotLoggedClicked() {
        showNotLoggedInLiveEvent.postValue(getNotLoggedInMessage())
    }

    private fun getNotLoggedInMessage(): String {
        // The app name is inserted into whichever prompt is chosen below.
        val appName = BelvirexBaseApplication.instance.getApplicationName()

        // Account creation is assumed enabled when settings or the flag are missing, so the
        // create-account wording is the default.
        return if (isAccountCreationEnabled()) {
            resourceRepository.getString(R.string.create_account_to_save_favorites, appName)
        } else {
            resourceRepository.getString(R.string.sign_in_to_save_favorites, appName)
        }
    }

    private fun getNotifyBISDialogPositiveMessage(): String {
        return if (isAccountCreationEnabled())
            resourceRepository.getString(R.string.create_account_or_sign_in)
        else
            resourceRepository.getString(R.string.sign_in)
    }

    // Shared by both login prompts so their wording stays consistent.
    private fun isAccountCreationEnabled() =
        belvirexConfiguration.getSettings()?.themeOptions?.enableAccountCreation.orTrue()

    companion object {
        private const val SERENEDE_FRAUD_PREVENTION_URL = "https://shop.example/pages/fraud-prevention"
        // Store key passed to checkStore to decide whether the store credit button is shown.
        private const val SHOPIFY_STORE_FNOVA = "fnova"
        // Compared exactly with option names in checkIfShouldAutoSelectColor, so a differently
        // cased option name is not auto-selected.
        private const val PRODUCT_OPTION_NAME_COLOR = "Color"
    }
}
