/*
 * Turns cart screen actions into checkout steps and passes cart, checkout and loyalty state from
 * the repositories to the UI. Most displayed values are the repositories' own LiveData; errors,
 * loading and navigation go out through MutableLiveData and SingleLiveEvent fields. checkout() may
 * first ask for a shipping choice, then performCheckout() gets a checkout from the repository.
 * checkCheckoutOptions() then either offers payment options or goes straight to the sign-in check.
 * That check reads shouldSignIn from the CheckoutRoutingRepository object, not from the injected
 * instance.
 */
package co.belvirex.app.cart.modules.cart

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.belvirex.app.loyalty.utils.repositories.LoyaltyRepository
import co.belvirex.app.loyalty.utils.repositories.LoyaltyRepositoryInterface
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.models.checkout.CheckoutType
import co.belvirex.app.utils.LogInterface
import co.belvirex.app.utils.Logger
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.BelvirexConfigurationInterface
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.enums.PaymentType
import co.belvirex.app.utils.enums.ShippingSelection
import co.belvirex.app.utils.extensions.orFalse
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.cart.CartRepositoryInterface
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.app.utils.repositories.checkout.CheckoutRepositoryInterface
import co.belvirex.app.utils.repositories.checkoutrouting.CheckoutRoutingRepository
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepositoryInterface
import com.shopify.buy3.Storefront
import java.math.BigDecimal

/**
 * Each dependency defaults to a shared object and can be replaced by passing another
 * implementation; shopifyStoreRepository is not kept as a property and is only read in init.
 */
class CartViewModel(
        private var logger: LogInterface = Logger,
        private val cartRepository: CartRepositoryInterface = CartRepository,
        private val checkoutRepository: CheckoutRepositoryInterface = CheckoutRepository,
        private val belvirexConfiguration: BelvirexConfigurationInterface = BelvirexConfiguration,
        private val checkoutRoutingRepository: CheckoutRoutingRepository = CheckoutRoutingRepository,
        private val loyaltyRepository: LoyaltyRepositoryInterface = LoyaltyRepository,
        shopifyStoreRepository: ShopifyStoreRepositoryInterface = ShopifyStoreRepository
) : ViewModel() {

    // LiveData
    var productsLiveData: LiveData<List<CartItem>> = cartRepository.productsLiveData
    var itemsCountLiveData: LiveData<Int> = cartRepository.itemsCountLiveData
    var subtotalLiveData: LiveData<String> = cartRepository.subtotalAsCurrencyLiveData
    var finalSubtotalLiveData: LiveData<String> = checkoutRepository.finalSubtotalCurrencyLiveData
    var discountMessageLiveData: LiveData<String> = checkoutRepository.discountMessageLiveData
    var giftCardMessageLiveData: LiveData<BigDecimal> = checkoutRepository.giftCardMessageLiveData
    var hasDiscountLiveData: LiveData<Boolean> = checkoutRepository.hasDiscountLiveData
    /**
     * Set once in init from the store repository and not changed afterwards in this class.
     */
    val addToBagButtonTextLiveData = MutableLiveData<Int?>()

    // Errors
    var discountErrorLiveData = MutableLiveData<String>()
    var giftCardErrorLiveData = MutableLiveData<String>()

    // Loader
    var loadingLiveData = MutableLiveData<Boolean>()

    // Google Pay
    var googlePaySuccessLiveData = MutableLiveData<String>()

    // Generic
    var errorLiveData = MutableLiveData<String>()

    //Navigation
    var startLoginLiveEvent = SingleLiveEvent<PaymentType?>()
    var startCheckoutLiveEvent = SingleLiveEvent<PaymentType?>()
    var showPaymentOptionsLiveEvent = SingleLiveEvent<List<PaymentType>?>()
    var showShippingOptionsLiveEvent = SingleLiveEvent<Unit>()
    var showStoreLocatorLiveEvent = SingleLiveEvent<Unit>()
    var showQuickUpdateLiveEvent = SingleLiveEvent<CartItem?>()

    //Loyalty
    var showMyRewardsButtonLiveEvent = MediatorLiveData<Boolean>()
    val rewardsBalanceLiveData = loyaltyRepository.pointsBalanceLiveData
    val showLoyaltyDotHighlightLiveData = loyaltyRepository.hasRewardToApplyLiveData

    init {
        addToBagButtonTextLiveData.value = shopifyStoreRepository.getAddToCartRes()
        setupLoyaltyRewards()
    }

    fun checkout() {
        AnalyticsHelper.logCheckoutCreated(cartRepository)
        // If any link in this chain is null, the store locator counts as disabled and checkout
        // starts at once.
        if (belvirexConfiguration.app?.settings?.themeOptions?.isStoreLocatorEnabled == true) {
            showShippingOptionsLiveEvent.call()
        } else {
            performCheckout()
        }
    }

    fun applyDiscount(code: String) {
        // Only UserException messages reach discountErrorLiveData; any other failure is dropped
        // here without a message. postValue lets the callback run on any thread.
        checkoutRepository.applyDiscount(code, failure = { exception ->
            if (exception is UserException) {
                discountErrorLiveData.postValue(exception.message)
            }
        })
    }

    fun applyGiftCard(giftCard: String) {
        checkoutRepository.applyGiftCard(giftCard) { exception ->
            if (exception is UserException) {
                giftCardErrorLiveData.postValue(exception.message)
            }
        }
    }

    fun cartClosed() {
        AnalyticsHelper.logCartClosed(cartRepository)
    }

    /**
     * Analytics are logged only when a checkout already exists, but the sign-in check runs either
     * way.
     */
    fun paymentMethodSelected(paymentType: PaymentType) {
        checkoutRepository.checkout?.let {
            AnalyticsHelper.logCheckoutCreatedV2(it, CheckoutType.getFromPaymentType(paymentType))
        }

        checkIfSignInIsRequired(paymentType)
    }

    /**
     * Runs the same check again, so if shouldSignIn is still true the login event is posted a
     * second time.
     */
    fun userSignedIn(paymentType: PaymentType) {
        checkIfSignInIsRequired(paymentType)
    }

    fun syncCart() {
        cartRepository.fetchCart()
    }

    fun shippingOptionSelected(shippingSelection: ShippingSelection) {
        // Any other selection does nothing, leaving the user on the shipping step.
        when (shippingSelection) {
            ShippingSelection.SHIP_TO_ME -> performCheckout()
            ShippingSelection.SHIP_TO_STORE -> showStoreLocatorLiveEvent.call()
            else -> {}
        }
    }

    fun onProductVariantClicked(product: Storefront.Product, variantId: String?) {
        // A null variantId matches no item, so no event is posted; otherwise the first matching
        // item wins.
        val cartItem = productsLiveData.value?.find { variantId != null && it.equals(product, variantId) }
        cartItem?.let {
            showQuickUpdateLiveEvent.postValue(it)
        }
    }

    fun performCheckout() {
        // The loader is cleared either in the success callback before routing or in onError.
        loadingLiveData.postValue(true)
        checkoutRepository.checkout({ checkout ->
            loadingLiveData.postValue(false)
            checkCheckoutOptions(checkout)
        }, ::onError)
    }

    private fun checkCheckoutOptions(checkout: Checkout) {
        val checkoutOptions = checkoutRoutingRepository.getCheckoutOptions()

        // Two or more options post the payment list; exactly one uses its paymentType directly;
        // zero options, or one with a null paymentType, post nothing, so the flow stops with the
        // loader already hidden.
        if (checkoutOptions.size > 1) {
            showPaymentOptionsLiveEvent.postValue(checkoutRoutingRepository.getPaymentOptions())
        } else {
            checkoutOptions.firstOrNull()?.paymentType?.let {
                AnalyticsHelper.logCheckoutCreatedV2(checkout, CheckoutType.getFromPaymentType(it))
                checkIfSignInIsRequired(it)
            }
        }
    }

    private fun checkIfSignInIsRequired(paymentType: PaymentType) {
        if (CheckoutRoutingRepository.shouldSignIn) {
            startLoginLiveEvent.postValue(paymentType)
        } else {
            startCheckoutLiveEvent.postValue(paymentType)
        }
    }

    /**
     * Only hides the loader and logs; errorLiveData is not posted, so the user sees no message
     * from this path.
     */
    private fun onError(exception: Exception) {
        loadingLiveData.postValue(false)

        logger.logError("Checkout", exception.localizedMessage, exception)
    }

    private fun setupLoyaltyRewards() {
        // The check reads the button's previous value before it is overwritten below, so the order
        // matters. Example: value null, then true arrives, orFalse gives false, checkRedemption
        // runs, value becomes true; a second true then skips the check.
        showMyRewardsButtonLiveEvent.addSource(loyaltyRepository.canRedeemRewardsLiveData) { isEnabled ->

            // When rewards become redeemable while the button is still hidden, check redemption again.
            if (isEnabled && !showMyRewardsButtonLiveEvent.value.orFalse()) {
                loyaltyRepository.checkRedemption()
            }

            showMyRewardsButtonLiveEvent.value = isEnabled
        }
    }

}
