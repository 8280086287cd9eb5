/*
 * Runs a checkout screen: it fixes a payment type, keeps the checkout in step with the signed-in
 * customer's email and address, builds the rows the screen shows and decides whether submit is
 * enabled. Repository live data flows in through two MediatorLiveData fields, one for the submit
 * flag and one for the rewards button. Screen actions call repository methods whose success and
 * failure callbacks refetch the checkout, rebuild rows and clear the loading flag. One-shot
 * outcomes such as errors, the web checkout URL, sign-in and finishing go out through
 * SingleLiveEvent fields. Until setup stores a payment type, checkout changes rebuild nothing.
 */
package co.belvirex.app.checkout.modules.checkout

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.belvirex.app.R
import co.belvirex.app.checkout.utils.sealeds.CheckoutItem
import co.belvirex.app.loyalty.utils.repositories.LoyaltyRepository
import co.belvirex.app.loyalty.utils.repositories.LoyaltyRepositoryInterface
import co.belvirex.app.models.checkout.CheckoutAddress
import co.belvirex.app.models.checkout.ShippingRate
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.enums.PaymentType
import co.belvirex.app.utils.extensions.asCurrency
import co.belvirex.app.utils.extensions.isZero
import co.belvirex.app.utils.extensions.orFalse
import co.belvirex.app.utils.extensions.orZero
import co.belvirex.app.utils.helpers.CurrencyHelper
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.pokos.ShippingFieldValidation
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.app.utils.repositories.checkout.CheckoutRepositoryInterface
import co.belvirex.app.utils.repositories.checkoutrouting.CheckoutRoutingRepository
import co.belvirex.app.utils.repositories.storelocator.StoreLocatorRepository
import co.belvirex.app.utils.repositories.storelocator.StoreLocatorRepositoryInterface
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.app.utils.repositories.user.UserRepositoryInterface
import com.shopify.buy3.Storefront
import java.math.BigDecimal

/**
 * Each repository defaults to its shared object, so a caller can pass other implementations in its
 * place.
 */
class CheckoutViewModel(
    private val checkoutRepository: CheckoutRepositoryInterface = CheckoutRepository,
    private var userRepository: UserRepositoryInterface = UserRepository,
    private val storeLocatorRepository: StoreLocatorRepositoryInterface = StoreLocatorRepository,
    private val loyaltyRepository: LoyaltyRepositoryInterface = LoyaltyRepository
) : ViewModel() {

    /**
     * Stays null until the first setup call. After that it is only read, and most readers fall
     * back to WEB_CHECKOUT while it is null.
     */
    private var paymentType: PaymentType? = null

    /**
     * Holds whether submit is allowed. checkIfSubmitIsEnabled writes it, and the checkout and
     * credit card sources below trigger that method.
     */
    val submitCheckoutEnabledLiveData = MediatorLiveData<Boolean>()
    val errorLiveEvent = SingleLiveEvent<Int>()
    val loadingLiveData = MutableLiveData<Boolean>()
    val submitButtonLabelLiveData = MutableLiveData<Int>()
    val checkoutItemsLiveData = MutableLiveData<List<CheckoutItem>>()
    val shippingRatesLiveEvent = SingleLiveEvent<List<ShippingRate>>()
    /**
     * The repository's own LiveData is exposed as is, so the screen sees the same selected rate
     * the repository holds.
     */
    val shippingRateLiveData = checkoutRepository.selectedShippingRateLiveData
    val checkoutURLLiveEvent = SingleLiveEvent<String>()
    val startProcessingLiveEvent = SingleLiveEvent<PaymentType>()
    val showSignInLiveEvent = SingleLiveEvent<PaymentType>()
    val shippingErrorLiveEvent = SingleLiveEvent<Int>()
    val shouldFinishActivity = SingleLiveEvent<Unit>()

    // Rewards
    var showMyRewardsButtonLiveEvent = MediatorLiveData<Boolean>()
    val rewardsBalanceLiveData: LiveData<Int> = loyaltyRepository.pointsBalanceLiveData
    val showLoyaltyDotHighlightLiveData: MutableLiveData<Boolean> =
        loyaltyRepository.hasRewardToApplyLiveData

    // Checkout
    val showShippingAddressLiveEvent = SingleLiveEvent<Unit>()

    init {
        // While paymentType is null this source does nothing, so checkout updates arriving before
        // setup are ignored.
        submitCheckoutEnabledLiveData.addSource(checkoutRepository.checkoutLiveData) {
            paymentType?.let {
                buildCheckoutItems(it)
                checkIfSubmitIsEnabled()
            }
        }
        // A card change only recomputes the submit flag; the rows are not rebuilt here.
        submitCheckoutEnabledLiveData.addSource(checkoutRepository.creditCardLiveData) {
            checkIfSubmitIsEnabled()
        }

        setupLoyaltyRewards()
    }

    private fun setPaymentType(value: PaymentType?) {
        paymentType = value
        value?.let {
            // Native checkout types show the submit-order label, and every other type shows
            // continue-to-payment. postValue lets this run from any thread.
            submitButtonLabelLiveData.postValue(if (it.isNativeCheckout) R.string.submit_order else R.string.continue_to_payment)
        }
    }

    /**
     * Only the first call chooses and saves the payment type, with null becoming WEB_CHECKOUT.
     * Later calls, made from updateShipping and userSignedIn, skip that and only reload the user
     * and checkout.
     */
    fun setup(paymentType: PaymentType?) {
        if (this.paymentType == null) {
            val checkoutPaymentType = paymentType ?: PaymentType.WEB_CHECKOUT
            setPaymentType(checkoutPaymentType)
            checkoutRepository.saveLocalCheckout(checkoutPaymentType)
            buildCheckoutItems(checkoutPaymentType)
        }
        // Turned off again by reFetchCheckout's callbacks or by onError.
        loadingLiveData.postValue(true)

        // Both outcomes end in a checkout refetch. Success first copies the customer's email and
        // address into the checkout, while failure just refetches and checks the country.
        userRepository.getUser(
            success = {
                updateCheckoutForCustomer(it)
            }, failure = {
                reFetchCheckout()
                showShippingErrorIfCountryIsInvalid()
            }
        )

        // This checks the raw argument, which may be null, rather than the stored type.
        if (CheckoutRoutingRepository.isFullWebCheckout(paymentType)) {
            startWebCheckout()
        }
    }

    fun onActivityResult(
        requestCode: Int,
        resultCode: Int
    ) {
        if (resultCode == Activity.RESULT_OK) {
            // Process success from sign in or native payments
            when (requestCode) {
                // Request code 44 re-runs setup through userSignedIn. Request code 1054 starts
                // processing with the stored type, which may be null.
                44 -> userSignedIn()
                1054 -> {
                    startProcessingLiveEvent.postValue(paymentType)
                }
            }
            // Rows are rebuilt for every OK result, including request codes not matched above.
            reloadItems()
        } else {
            // Process any failure scenarios
            if (requestCode == 1054 && CheckoutRoutingRepository.isFullWebCheckout(
                    paymentType
                )
            ) {
                // Only a failed result for request code 1054 under a full web checkout closes the
                // screen. Any other failure is ignored.
                shouldFinishActivity.call()
            }
        }
    }

    fun clear() {
        checkoutRepository.updateCreditCard(null)
    }

    /**
     * Does nothing when the repository has no rates loaded yet.
     */
    fun shippingMethodClicked() {
        val shippingRates = checkoutRepository.shippingRatesLiveData.value
        if (shippingRates != null) {
            shippingRatesLiveEvent.postValue(shippingRates)
        }
    }

    /**
     * A caller-supplied success replaces the default, which re-runs setup and refetches the user
     * and checkout. reFetchCheckout passes its own success for this reason, so it does not loop
     * back into setup. Failure only clears loading.
     */
    fun updateShipping(shippingRate: ShippingRate, success: (() -> Unit)? = null) {
        loadingLiveData.postValue(true)
        checkoutRepository.updateShipping(
            shippingRate, success = {
                success?.invoke() ?: setup(paymentType ?: PaymentType.WEB_CHECKOUT)
            }, failure = {
                onError(it)
            }
        )
    }

    /**
     * The checks run in order: the phone rule, then the country, then native versus web payment.
     * The first check that fails stops the rest.
     */
    fun submitClicked() {
        if (BelvirexConfiguration.themeOptions?.isPhoneNumberRequired == true) {
            // Only a null phone fails this check.
            if (checkoutRepository.shippingAddressLiveData.value?.phone == null) {
                errorLiveEvent.postValue(R.string.empty_phone_error)
                return
            }
        }

        val countryValidation = validateShippingCountryIfSet()

        // A null validation, meaning no address or country code, counts as valid and lets submit
        // proceed.
        if (countryValidation?.isValid == false) {
            showCountryValidationError(countryValidation)
        } else if (paymentType?.isNativeCheckout == true) {
            startProcessingLiveEvent.postValue(paymentType)
        } else {
            startWebCheckout()
        }
    }

    fun signInClicked() {
        showSignInLiveEvent.postValue(paymentType ?: PaymentType.WEB_CHECKOUT)
    }

    fun onRewardApplied() {
        reloadItems()
    }

    fun onUpdateCartClicked() {
        shouldFinishActivity.call()
    }

    fun onUpdatedShippingAddressClicked() {
        showShippingAddressLiveEvent.call()
    }

    /**
     * For example, with CREDIT_CARD, paymentDue 25.00 and no card, paymentAndCreditcardEnabled is
     * false and submit stays off. With paymentDue 0 it passes, so submit turns on when shipping is
     * satisfied and the checkout is ready. A null checkout always gives false.
     */
    private fun checkIfSubmitIsEnabled() {
        val checkout = checkoutRepository.checkoutLiveData.value

        val enabled = checkout?.let { safeCheckout ->
            val creditcard = checkoutRepository.creditCard

            // Passes when shipping is not required, or when both an address and a shipping line
            // are set.
            val shippingEnabled = !safeCheckout.requiresShipping.orFalse() || (
                    safeCheckout.requiresShipping.orFalse() &&
                            (safeCheckout.shippingAddress != null &&
                                    safeCheckout.shippingLine != null)
                    )

            // if the payment due is zero, payment is not needed
            val paymentNotRequired = safeCheckout.paymentDue.orZero() <= BigDecimal.ZERO
            // With a stored type, only CREDIT_CARD counts as card payment. With no type, card
            // payment is assumed whenever an amount is due.
            val isCreditCardPayment = paymentType?.let { safePaymentType ->
                safePaymentType == PaymentType.CREDIT_CARD
            } ?: !paymentNotRequired
            val paymentAndCreditcardEnabled = !isCreditCardPayment ||
                    (isCreditCardPayment && (creditcard != null || paymentNotRequired))

            shippingEnabled && paymentAndCreditcardEnabled && safeCheckout.ready.orFalse()
        } ?: false
        submitCheckoutEnabledLiveData.postValue(enabled)
    }

    /**
     * internal rather than private, so code outside this class in the same module can trigger a
     * rebuild.
     */
    internal fun reloadItems() {
        buildCheckoutItems(paymentType ?: PaymentType.WEB_CHECKOUT)
    }

    private fun userSignedIn() {
        // Without a user token nothing is reloaded.
        userRepository.userToken?.let {
            setup(paymentType ?: PaymentType.WEB_CHECKOUT)
        }
    }

    private fun updateCheckoutForCustomer(customer: Storefront.Customer) {
        // The customer's email is written only when the checkout has none. Either outcome
        // continues to the address step.
        if (checkoutRepository.checkout?.email == null) {
            checkoutRepository.updateEmail(customer.email, success = {
                reloadItems()
                setCustomerAddressAsShippingAddress(customer)
            }, failure = {
                setCustomerAddressAsShippingAddress(customer)
            })
        } else {
            setCustomerAddressAsShippingAddress(customer)

        }
    }

    fun setCustomerAddressAsShippingAddress(customer: Storefront.Customer) {
        // An existing shipping address is kept. Otherwise the customer's address is copied into
        // both shipping and billing, and only the success path runs the country check.
        if (checkoutRepository.checkout?.shippingAddress != null) {
            reFetchCheckout()
            showShippingErrorIfCountryIsInvalid()
        } else {
            val address: CheckoutAddress = CheckoutAddress.from(customer)
            checkoutRepository.updateShippingAndBillingAddress(
                address = address,
                success = {
                    reloadItems()
                    reFetchCheckout()
                    showShippingErrorIfCountryIsInvalid()
                },
                failure = {
                    reFetchCheckout()
                })
        }
    }

    private fun showCountryValidationError(countryValidation: ShippingFieldValidation) {
        val errorMessage =
            countryValidation.errorMessageRes ?: R.string.something_went_wrong
        shippingErrorLiveEvent.postValue(errorMessage)
    }

    fun validateShippingCountryIfSet(): ShippingFieldValidation? {
        // Returns null when there is no shipping address or country code.
        checkoutRepository.checkout?.shippingAddress?.safeCountryCode()?.let {
            return checkoutRepository.validateShippingCountry(it)
        }
        return null
    }

    private fun showShippingErrorIfCountryIsInvalid() {
        val countryValidation = validateShippingCountryIfSet()
        if (countryValidation?.isValid == false) {
            showCountryValidationError(countryValidation)
        }
    }

    private fun reFetchCheckout() {
        checkoutRepository.fetchCheckout(success = {
            if (it.shippingRates.isNotEmpty() && !it.shippingRates.contains(it.shippingLine)) {
                updateShipping(it.shippingRates.first(), success = {
                    loadingLiveData.postValue(false)
                    reloadItems()
                })
            } else {
                loadingLiveData.postValue(false)
                reloadItems()
            }
        }, failure = {
            onError(it)
        })
    }

    /**
     * Every failure path ends here, and its only effect is ending the loading state.
     */
    private fun onError(exception: Exception? = null) {
        loadingLiveData.postValue(false)
    }

    private fun buildCheckoutItems(paymentType: PaymentType) {
        CheckoutRepository.checkout?.let { checkout ->
            val items = mutableListOf<CheckoutItem>(
                CheckoutItem.Session(UserRepository.user?.email)
            )
            // Pickup replaces the shipping row. If a store is flagged but selectedStore is null,
            // neither row is added.
            if (storeLocatorRepository.hasSelectedStore) {
                storeLocatorRepository.selectedStore?.let { selectedStore ->
                    items.add(CheckoutItem.SelectedStore(selectedStore))
                }
            } else {
                items.add(CheckoutItem.Shipping(checkout))
            }

            getPaymentItem(paymentType)?.let { paymentItem ->
                items.add(paymentItem)
            }

            // Rows are posted in a fixed order: session, then store or shipping, then the optional
            // payment row, and the summary last. The notes field defaults to enabled when theme
            // options are missing.
            items.add(
                CheckoutItem.Summary(
                    subtotal = CartRepository.subtotalAsCurrency,
                    shipping = CurrencyHelper.getAsCurrency(checkout.shippingLine?.priceV2?.amountAsDecimal),
                    tax = CurrencyHelper.getAsCurrency(checkout.totalTaxV2?.amountAsDecimal),
                    giftCardValue = checkoutRepository.totalGiftCard?.asCurrency,
                    discountCodes = checkoutRepository.appliedDiscountsAsString,
                    discountValue = checkoutRepository.totalDiscountCodeDiscount?.asCurrency,
                    itemsCount = checkout.itemsCount,
                    total = checkoutRepository.totalLiveData.value?.asCurrency,
                    note = checkout.note,
                    isNotesFieldEnabled = BelvirexConfiguration.themeOptions?.isNotesFieldEnabled
                        ?: true,
                    products = CartRepository.products
                )
            )

            checkoutItemsLiveData.postValue(items)
        }
    }

    private fun getPaymentItem(paymentType: PaymentType): CheckoutItem? {
        return when (paymentType) {
            // Web and Recharge checkouts show no payment row. CREDIT_CARD gets a card row, and
            // every other type gets a generic payment row.
            PaymentType.WEB_CHECKOUT, PaymentType.RECHARGE-> null

            PaymentType.CREDIT_CARD -> {
                // A null amount due counts as not zero, so the card row is still shown.
                if (checkoutRepository.checkout?.paymentDueV2?.amountAsDecimal?.isZero().orFalse()) {
                    null
                } else {
                    val creditCard = CheckoutRepository.creditCard
                    val isBillingEqualsShipping = CheckoutRepository.isBillingEqualsShipping
                    val billingAddress =
                        CheckoutRepository.billingAddressLiveData.value?.readableAddress
                    val isPickupInStore = storeLocatorRepository.hasSelectedStore

                    CheckoutItem.CardPayment(
                        card = creditCard,
                        billingEqualsShipping = isBillingEqualsShipping,
                        billingAddress = billingAddress,
                        hasSelectedStore = isPickupInStore
                    )
                }
            }

            else -> CheckoutItem.Payment(paymentType = paymentType)
        }
    }

    private fun startWebCheckout() {
        loadingLiveData.postValue(true)
        // Both callbacks clear loading, and only success posts the URL for the screen to open.
        checkoutRepository.completeWebCheckout(
            {
                loadingLiveData.postValue(false)
                checkoutURLLiveEvent.postValue(it)
            }, {
                loadingLiveData.postValue(false)
            }
        )
    }

    private fun setupLoyaltyRewards() {
        // checkRedemption runs only on a change from hidden to shown. Because an unset value reads
        // as false, the first true also triggers it.
        showMyRewardsButtonLiveEvent.addSource(loyaltyRepository.canRedeemRewardsLiveData) {
            val wasVisible = showMyRewardsButtonLiveEvent.value.orFalse()

            if (it && !wasVisible) {
                loyaltyRepository.checkRedemption()
            }
            showMyRewardsButtonLiveEvent.value = it
        }
    }
}
