/*
 * Keeps one current checkout for the whole app and publishes its parts through LiveData fields,
 * which the checkout setter refreshes in one pass whenever a checkout is assigned, null included.
 * Every operation goes through checkout(), which either passes the existing checkout to a handler
 * object built from the caller's callbacks or first asks the active data source to create one from
 * the cart products and user email. An observer registered in init forwards cart changes to
 * updateCheckoutItems. The data source can be swapped between the regular and subscription
 * variants, and every swap clears all checkout state first.
 */
package co.belvirex.app.utils.repositories.checkout

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.models.checkout.CheckoutAddress
import co.belvirex.app.models.checkout.Discount
import co.belvirex.app.models.checkout.LocalCheckout
import co.belvirex.app.models.checkout.ShippingRate
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableRequest
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.constants.ShopifyConstants
import co.belvirex.app.utils.dataSources.shopify.checkout.checkout.CheckoutDataSource
import co.belvirex.app.utils.dataSources.shopify.checkout.checkout.CheckoutDataSourceInterface
import co.belvirex.app.utils.dataSources.shopify.checkout.recharge.RechargeCheckoutDataSource
import co.belvirex.app.utils.dataSources.store.FashionNovaStoreDataSource
import co.belvirex.app.utils.dataSources.store.StoreDataSource
import co.belvirex.app.utils.dataSources.store.UberChicDataSource
import co.belvirex.app.utils.enums.PaymentType
import co.belvirex.app.utils.extensions.getAsCurrency
import co.belvirex.app.utils.extensions.isNotNull
import co.belvirex.app.utils.extensions.orZero
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.helpers.RawIdHelper
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.pokos.CreditCard
import co.belvirex.app.utils.pokos.OutOfStockError
import co.belvirex.app.utils.pokos.ShippingFieldValidation
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository
import co.belvirex.app.utils.repositories.user.UserRepository
import com.shopify.graphql.support.ID
import java.math.BigDecimal

object CheckoutRepository : CheckoutRepositoryInterface {

    override val checkoutLiveData = MutableLiveData<Checkout>()

    /**
     * The getter only reads currentCheckout, while the setter also pushes the new value to every
     * dependent LiveData and recomputes discounts, gift cards and totals, so assigning null is how
     * state is reset.
     */
    override var checkout: Checkout?
        get() = currentCheckout
        set(checkout) {
            currentCheckout = checkout
            syncCartIfChangedOnServerSide(checkout)
            checkoutURLLiveData.postValue(checkout?.webUrl)
            shippingAddressLiveData.postValue(checkout?.shippingAddress)
            // With a null checkout nothing is posted here, so the previous rate list would stay;
            // clear() posts null to shippingRatesLiveData separately for that reason.
            checkout?.let { shippingRatesLiveData.postValue(getFilteredShippingRates(it.shippingRates)) }
            selectedShippingRateLiveData.postValue(checkout?.shippingLine)
            checkoutLiveData.postValue(checkout)

            // updateTotals must run after these two calls because it reads
            // totalDiscountCodeDiscount and totalGiftCard, which they set from this same checkout.
            updateDiscounts(checkout)
            updateGiftCards(checkout)
            updateTotals(checkout)
        }

    override val totalLiveData = MutableLiveData<BigDecimal>()

    override val finalSubtotalCurrencyLiveData = MutableLiveData<String>()

    override val hasDiscountLiveData = MutableLiveData<Boolean>()

    override val checkoutURLLiveData = MutableLiveData<String>()

    override val shippingAddressLiveData = MutableLiveData<CheckoutAddress>()

    override val shippingRatesLiveData = MutableLiveData<List<ShippingRate>>()

    override val billingAddressLiveData = MutableLiveData<CheckoutAddress>()

    override val selectedShippingRateLiveData = MutableLiveData<ShippingRate>()

    override val creditCardLiveData = MutableLiveData<CreditCard>()

    override val discountMessageLiveData = MutableLiveData<String>()

    /**
     * The setter mirrors each assignment into creditCardLiveData with postValue, so observers see
     * the change on the main thread.
     */
    override var creditCard: CreditCard? = null
        set(value) {
            field = value
            creditCardLiveData.postValue(value)
        }

    /**
     * Only the last applied discount's code is returned: discounts [A, B] give "B", and no
     * discounts give an empty string.
     */
    override val appliedDiscountsAsString: String
        get() = appliedDiscounts.lastOrNull()?.code ?: ""

    /**
     * Compares readable address text, so two null addresses count as equal and this is true before
     * either address has been set.
     */
    override val isBillingEqualsShipping: Boolean
        get() = billingAddressLiveData.value?.readableAddress == shippingAddressLiveData.value?.readableAddress

    override val thanksMessage: String
        get() = checkoutDataSource.thanksMessage

    override val giftCardMessageLiveData = MutableLiveData<BigDecimal>()

    /**
     * Set by updateDiscounts, which stores null rather than zero when the checkout has no discount
     * value.
     */
    override var totalDiscountCodeDiscount: BigDecimal? = null

    override var totalGiftCard: BigDecimal? = null

    override val checkoutCompletedLiveEvent = SingleLiveEvent<String>()

    /**
     * Written by updateTotals as a Double copy of the posted final subtotal.
     */
    override var finalSubtotal: Double? = null

    /**
     * Changed only by switchDataSource, which sets it true when switching to the subscription
     * source.
     */
    override var hasSubscriptionProducts = false

    /**
     * Any creation request still held in checkoutSubscription is cancelled first. With an existing
     * checkout, success runs synchronously and no request is made; otherwise the created request
     * is stored so a later call or clear() can cancel it.
     */
    override fun checkout(
        success: (Checkout) -> Unit,
        failure: (Exception) -> Unit
    ) {
        checkoutSubscription?.cancel()
        if (checkout != null) {
            checkout?.let { success(it) }
            checkoutSubscription = null
        } else {
            checkoutSubscription = checkoutDataSource.createCheckout(
                cartItems = CartRepository.products,
                userEmail = UserRepository.userEmail,
                success = CheckoutSuccessHandler(success),
                failure = CheckoutFailureHandler(failure)
            )
        }
    }

    /**
     * Like every operation below, the work waits until a checkout exists; if creating the checkout
     * fails, the caller's failure callback is called directly and the handler never runs.
     */
    override fun applyDiscount(
        discountCode: String,
        success: ((String) -> Unit)?,
        failure: (Exception) -> Unit,
        checkGiftCard: Boolean
    ) {
        checkout(
            success = ApplyDiscountCheckoutHandler(discountCode, success, failure),
            failure = failure
        )
    }

    override fun removeDiscount(success: () -> Unit, failure: (Exception) -> Unit) {
        checkout(
            success = RemoveDiscountCallback(success, failure),
            failure = failure
        )
    }

    override fun applyGiftCard(
        giftCard: String,
        success: ((BigDecimal) -> Unit)?,
        failure: (Exception) -> Unit
    ) {
        checkout(
            success = ApplyGiftCardCheckoutHandler(giftCard, success, failure),
            failure = failure
        )
    }

    override fun removeGiftCard(giftCardID: ID, success: () -> Unit, failure: (Exception) -> Unit) {
        checkout(
            success = RemoveGiftCardCallback(giftCardID, success, failure),
            failure = failure
        )
    }

    override fun updateShippingAddress(
        address: CheckoutAddress,
        success: ((Checkout) -> Unit)?,
        failure: (Exception) -> Unit
    ) {
        checkout(
            success = UpdateShippingAddressCallback(address, success, failure),
            failure = failure
        )
    }

    /**
     * Chains on updateShippingAddress, wrapping the caller's success in a handler that runs once
     * the shipping update succeeds.
     */
    override fun updateShippingAndBillingAddress(
        address: CheckoutAddress,
        success: () -> Unit,
        failure: (Exception) -> Unit
    ) {
        updateShippingAddress(
            address = address,
            success = UpdateShippingAndBillingAddressCallback(success),
            failure = failure
        )
    }

    override fun updateEmail(
        email: String,
        success: (Checkout) -> Unit,
        failure: (Exception) -> Unit
    ) {
        checkout(
            success = UpdateEmailCallback(email, success, failure),
            failure = failure
        )
    }

    override fun updateCheckoutNote(
        note: String,
        success: ((Checkout) -> Unit)?,
        failure: (Exception) -> Unit
    ) {
        checkout(
            success = UpdateCheckoutNoteCallback(note, success, failure),
            failure = failure
        )
    }

    override fun fetchShippingRates(
        success: ((List<ShippingRate>) -> Unit)?,
        failure: (Exception) -> Unit
    ) {
        checkout(
            success = FetchShippingRatesHandler(success, failure),
            failure = failure
        )
    }

    /**
     * Unlike the other operations, failure may be null, so it is wrapped in a handler instead of
     * being passed on as is.
     */
    override fun fetchCheckout(success: ((Checkout) -> Unit)?, failure: ((Exception) -> Unit)?) {
        checkout(
            success = FetchCheckoutHandler(success, failure),
            failure = FetchCheckoutFailureHandler(failure)
        )
    }

    override fun updateShipping(
        shippingRate: ShippingRate,
        success: ((Checkout) -> Unit)?,
        failure: (Exception) -> Unit
    ) {
        checkout(
            success = UpdateShippingCallback(shippingRate, success, failure),
            failure = failure
        )
    }

    override fun completeWebCheckout(success: ((String) -> Unit)?, failure: (Exception) -> Unit) {
        checkout(
            success = CompleteWebCheckoutHandler(success, failure),
            failure = failure
        )
    }

    override fun completeNativeCheckout(success: (() -> Unit)?, failure: (Exception) -> Unit) {
        // Native completion failures clear the card before the caller is notified, whether
        // checkout creation failed or completion itself did; an OutOfStockError from completion
        // also updates the cart quantities first.
        val newFailure = NativeCheckoutFailureHandler(failure)
        checkout(
            success = CompleteNativeCheckoutHandler(newFailure) { success?.invoke() },
            failure = newFailure
        )
    }

    override fun completeFreeCheckout(success: (() -> Unit)?, failure: (Exception) -> Unit) {
        checkout(
            success = CompleteFreeCheckoutHandler({ success?.invoke() }, failure),
            failure = failure
        )
    }

    /**
     * Skips checkout() and the active data source: it always asks CheckoutDataSource for the given
     * id and does not store the fetched checkout in this repository.
     */
    override fun fetchCheckout(
        id: String,
        success: (Checkout) -> Unit,
        failure: (Exception) -> Unit
    ) {
        CheckoutDataSource.fetchCheckout(
            id = id,
            success = { fetchedCheckout -> success(fetchedCheckout) },
            failure = failure
        )
    }

    /**
     * Setting checkout to null runs the setter, which posts nulls and resets discounts and gift
     * cards; the remaining LiveData, the pending creation request and the saved local checkout are
     * cleared here.
     */
    override fun clear() {
        checkout = null
        creditCardLiveData.postValue(null)
        billingAddressLiveData.postValue(null)
        checkoutSubscription?.cancel()

        shippingRatesLiveData.postValue(null)

        // Clear local checkout
        PreferencesHelper.localCheckout = null
    }

    override fun updateCreditCard(card: CreditCard?) {
        // Payment info is logged only when a card is added; a null card still clears the stored
        // one.
        if (card != null) AnalyticsHelper.logAddedPaymentInfo()
        creditCard = card
    }

    override fun updateBillingAddress(address: CheckoutAddress) {
        billingAddressLiveData.postValue(address)
    }

    /**
     * The completion event and analytics need a current checkout, but clearing the repository and
     * the cart happens either way.
     */
    override fun webCheckoutCompleted() {
        checkout?.let { completedCheckout ->
            checkoutCompletedLiveEvent.postValue(completedCheckout.id)

            // The analytics call receives CartRepository, and the cart is cleared only after it,
            // so the call runs while the cart still holds the purchased items.
            val orderID = RawIdHelper.rawId(completedCheckout)
            AnalyticsHelper.logPurchaseCompleted(
                checkout = completedCheckout,
                cartRepository = CartRepository,
                transactionId = orderID
            )
        }

        clear()
        CartRepository.clear()
    }

    /**
     * Does nothing when there is no checkout or it has no id; the saved value is removed again by
     * clear().
     */
    override fun saveLocalCheckout(paymentType: PaymentType) {
        checkout?.id?.let { checkoutId ->
            PreferencesHelper.localCheckout = LocalCheckout(
                checkoutId = checkoutId,
                paymentType = paymentType
            )
        }
    }

    override fun validateShippingCountry(countryCode: String?): ShippingFieldValidation {
        return storeDataSource.validateShippingCountry(countryCode)
    }

    /**
     * Reassigned only by switchDataSource; checkout() and pollForCheckout always use whichever
     * source is current.
     */
    internal var checkoutDataSource: CheckoutDataSourceInterface = CheckoutDataSource
    private var currentCheckout: Checkout? = null
    /**
     * Holds the in-flight checkout creation so checkout() and clear() can cancel it.
     */
    private var checkoutSubscription: CancellableRequest? = null
    /**
     * Holds the running poll so a new pollForCheckout call cancels the previous one.
     */
    private var pollSubscription: CancellableRequest? = null
    /**
     * Set to true by syncCartIfChangedOnServerSide before it writes server quantities into the
     * cart.
     */
    internal var ignoreCheckoutUpdate = false
    internal var updateCheckoutItemsRequest: CancellableRequest? = null
    internal var updateCheckoutItemsWorker: Runnable? = null
    /**
     * Bound to the main looper, so runnables posted through it run on the main thread.
     */
    internal val updateCheckoutItemsHandler = Handler(Looper.getMainLooper())
    internal var pendingCheckoutItemsUpdate: List<CartItem> = emptyList()
    /**
     * Chosen once, when the object is first initialized; a later store change does not select
     * another source.
     */
    private val storeDataSource: StoreDataSource = getStoreDataSource()
    override var appliedDiscounts: List<Discount> = emptyList()

    /**
     * UberChic is checked before Fashion Nova, and the Fashion Nova production and development
     * stores share one source; any other store gets the base StoreDataSource.
     */
    private fun getStoreDataSource(): StoreDataSource {
        return when {
            ShopifyStoreRepository.isUberChic() -> {
                UberChicDataSource(cartRepository = CartRepository)
            }
            ShopifyStoreRepository.isFashionNova() || ShopifyStoreRepository.isFashionNovaDev() -> {
                FashionNovaStoreDataSource(cartRepository = CartRepository)
            }
            else -> {
                StoreDataSource()
            }
        }
    }

    /**
     * Runs after all property initializers above. observeForever has no lifecycle owner, so the
     * observer stays registered for the life of the process, and LiveData requires this call on
     * the main thread, so the object must first be touched there.
     */
    init {
        // Push cart changes to the checkout, unless the change came from the checkout itself
        CartRepository.productsLiveData.observeForever(CheckoutItemsObserver)
    }

    /**
     * When the data source reports a finished checkout, PollForCheckoutHandler is built with it
     * and webCheckoutCompleted then logs the purchase and clears the checkout and the cart.
     */
    internal fun pollForCheckout(checkout: Checkout) {
        pollSubscription?.cancel()
        pollSubscription = checkoutDataSource.pollForCheckout(checkout) { finishedCheckout ->
            PollForCheckoutHandler(finishedCheckout)
            webCheckoutCompleted()
        }
    }

    internal fun updateCheckoutItems(cartItems: List<CartItem>) {
        // The list is stored in a field rather than captured, so a checkout that is still being
        // created uses whatever items arrived last; the scheduler sends them after a short pause.
        // Failures are only logged.
        pendingCheckoutItemsUpdate = cartItems
        checkout(
            success = UpdateCheckoutItemsScheduler,
            failure = UpdateCheckoutItemsErrorHandler
        )
    }

    private fun updateTotals(checkout: Checkout?) {
        // Worked example: a cart subtotal of 50, a discount total of 10 and gift cards of 5 give a
        // final subtotal of 35. The total shows paymentDue when present, otherwise totalPrice.
        val subtotalDiscountAmount =
            totalDiscountCodeDiscount.orZero() + totalGiftCard.orZero()
        // Starts from the cart subtotal, not the checkout's, so with a null checkout both
        // deductions are already null and the final subtotal equals the cart subtotal while the
        // total is posted as null.
        val subtotalPostDiscount = CartRepository.subtotal - subtotalDiscountAmount
        finalSubtotal = subtotalPostDiscount.toDouble()
        finalSubtotalCurrencyLiveData.postValue(subtotalPostDiscount.getAsCurrency())

        totalLiveData.postValue(if (checkout == null) null else checkout.paymentDue
            ?: checkout.totalPrice)
        hasDiscountLiveData.postValue(subtotalDiscountAmount != BigDecimal.ZERO)
    }

    /**
     * The message uses only the first applied discount and only when applicable is exactly true; a
     * null flag counts as not applicable. With a null checkout, discounts, their total and the
     * message are all reset.
     */
    private fun updateDiscounts(checkout: Checkout?) {
        checkout?.let {
            appliedDiscounts = it.appliedDiscounts

            val discountMessage = appliedDiscounts.firstOrNull()?.run {
                if (applicable == true) {
                    code
                } else {
                    null
                }
            }
            discountMessageLiveData.postValue(discountMessage)

            val discountTotal = it.getTotalDiscountsValue()
            // A zero discount total is stored as null so updateTotals and the two nullable totals
            // treat "no discount" the same way.
            totalDiscountCodeDiscount = if (discountTotal != BigDecimal.ZERO) discountTotal else null
        } ?: run {
            appliedDiscounts = emptyList()
            totalDiscountCodeDiscount = null
            discountMessageLiveData.postValue(null)
        }
    }

    /**
     * The message carries only the first applied card's used amount, or null when there are no
     * cards; a null checkout resets just the gift card total.
     */
    private fun updateGiftCards(checkout: Checkout?) {
        checkout?.let {
            val giftCardTotal = it.getTotalGiftCardValue()
            totalGiftCard = if (giftCardTotal != BigDecimal.ZERO) giftCardTotal else null

            val giftCardAmount = it.appliedGiftCards?.firstOrNull()?.amountUsedV2?.amountAsDecimal
            giftCardMessageLiveData.postValue(giftCardAmount)
        } ?: run {
            totalGiftCard = null
        }
    }

    /**
     * Mutates the stored card in place and returns that same instance, filling its names from the
     * shipping address (empty strings when none). LiveData.value only reflects a postValue once
     * the main thread has handled it.
     */
    internal fun buildCreditCard(): CreditCard? {
        creditCard?.let { creditCard ->
            creditCard.firstName = shippingAddressLiveData.value?.firstName ?: ""
            creditCard.lastName = shippingAddressLiveData.value?.lastName ?: ""
            return creditCard
        }
        return null
    }

    /**
     * findLast with a null check amounts to "any subscription item". Example: a subscription item
     * while the regular source is active gives true, and a cart without one while the Recharge
     * source is active also gives true.
     */
    internal fun shouldSwitchDataSource(cartItems: List<CartItem>): Boolean {
        val shouldBeUsingSubscription =
            cartItems.findLast { it.isSubscription }.isNotNull()

        return (shouldBeUsingSubscription && checkoutDataSource !is RechargeCheckoutDataSource) ||
            (!shouldBeUsingSubscription && checkoutDataSource is RechargeCheckoutDataSource)
    }

    /**
     * Toggles rather than choosing from the cart: from CheckoutDataSource it moves to
     * RechargeCheckoutDataSource, and from any other source back to CheckoutDataSource, so callers
     * check shouldSwitchDataSource first. clear() runs before the swap so no checkout from the old
     * source survives.
     */
    internal fun switchDataSource() {
        clear()
        hasSubscriptionProducts = checkoutDataSource is CheckoutDataSource
        checkoutDataSource = when (hasSubscriptionProducts) {
            true -> {
                RechargeCheckoutDataSource
            }
            else -> {
                CheckoutDataSource
            }
        }
    }

    /**
     * Only for the store checked as "fnova": the rate titled exactly "FREE Employee HQ Pickup" is
     * removed unless an applied discount code is in the employee discount list. Other stores get
     * the list unchanged.
     */
    internal fun getFilteredShippingRates(shippingRates: List<ShippingRate>): List<ShippingRate> {
        var filteredShippingRates = shippingRates

        if (ShopifyStoreRepository.checkStore("fnova")) {
            val fashionNovaEmployeeDiscounts = ShopifyConstants.fashionNovaEmployeeDiscounts
            val hasFashionNovaEmployeeDiscount =
                appliedDiscounts.map { it.code }.intersect(fashionNovaEmployeeDiscounts).isNotEmpty()
            if (!hasFashionNovaEmployeeDiscount) {
                filteredShippingRates =
                    filteredShippingRates.filter { it.title != "FREE Employee HQ Pickup" }
            }
        }

        return filteredShippingRates
    }

    /**
     * Cart products are matched to line items by the raw id of their variant; products with no
     * matching line keep their count, and a line with no quantity sets the count to 0. Assigning
     * the list back to CartRepository.products is what publishes the change.
     */
    private fun syncCartIfChangedOnServerSide(checkout: Checkout?) {
        // Need to refresh the products in the cart with the newest server info.
        if (ShopifyStoreRepository.isDoseOfColors()) {
            // Keep the cart update below from triggering a checkout update
            ignoreCheckoutUpdate = true
            val products = CartRepository.products
            checkout?.lineItems?.forEach { lineItem ->
                val product = products.firstOrNull { RawIdHelper.rawId(it.variant) == lineItem.variantId }
                product?.count = lineItem.quantity.orZero()
            }
            CartRepository.products = products
        }
    }

    /**
     * The caller's success runs first, then the completion event and analytics; the cart is
     * cleared before this repository, after analytics has seen it.
     */
    internal fun onNativeCheckoutCompletedWithSuccess(completedCheckout: Checkout, success: (() -> Unit)?) {
        success?.invoke()
        checkoutCompletedLiveEvent.postValue(completedCheckout.id)
        AnalyticsHelper.logPurchaseCompleted(
            checkout = completedCheckout,
            cartRepository = CartRepository,
            transactionId = RawIdHelper.rawId(completedCheckout)
        )
        CartRepository.clear()
        clear()
    }

    /**
     * For an OutOfStockError the cart quantities are updated before the caller's failure runs, so
     * the caller sees the adjusted cart.
     */
    internal fun onNativeCheckoutCompletedWithFailure(exception: Exception, failure: (Exception) -> Unit) {
        if (exception is OutOfStockError) {
            CartRepository.updateOutOfStockQuantities(exception.products)
        }
        failure(exception)
    }

    /**
     * Public entry point that forwards unchanged to the internal failure path.
     */
    fun runNativeCheckoutCompletedWithFailure(exception: Exception, failure: (Exception) -> Unit) {
        onNativeCheckoutCompletedWithFailure(exception, failure)
    }

    /**
     * Public entry point that forwards unchanged to the internal success path.
     */
    fun runNativeCheckoutCompletedWithSuccess(completedCheckout: Checkout, success: (() -> Unit)?) {
        onNativeCheckoutCompletedWithSuccess(completedCheckout, success)
    }
}
