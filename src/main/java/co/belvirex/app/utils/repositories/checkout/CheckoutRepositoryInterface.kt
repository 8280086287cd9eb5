/*
 * Defines the contract for the checkout repository, which holds the current checkout and shows its
 * parts to observers as LiveData. These parts include addresses, card, shipping rates, the chosen
 * rate, totals, discounts, gift cards and the checkout URL. Changes go through callback-based
 * operations: most take an optional success lambda and a required failure lambda, so callers must
 * always handle errors. Some values are mutable properties set directly rather than through an
 * operation. The operations cover building and updating the checkout, fetching shipping rates,
 * applying or removing discounts and gift cards, and finishing web, native or free checkouts.
 */
package co.belvirex.app.utils.repositories.checkout

import androidx.lifecycle.LiveData
import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.models.checkout.CheckoutAddress
import co.belvirex.app.models.checkout.Discount
import co.belvirex.app.models.checkout.ShippingRate
import co.belvirex.app.utils.enums.PaymentType
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.pokos.CreditCard
import co.belvirex.app.utils.pokos.ShippingFieldValidation
import com.shopify.graphql.support.ID
import java.math.BigDecimal

interface CheckoutRepositoryInterface {

    /**
     * Nullable, so any reader must handle the case where no checkout is held.
     */
    val checkout: Checkout?

    var creditCard: CreditCard?

    val shippingAddressLiveData: LiveData<CheckoutAddress>

    val billingAddressLiveData: LiveData<CheckoutAddress>

    val creditCardLiveData: LiveData<CreditCard>

    val shippingRatesLiveData: LiveData<List<ShippingRate>>

    val selectedShippingRateLiveData: LiveData<ShippingRate>

    val totalLiveData: LiveData<BigDecimal>

    val discountMessageLiveData: LiveData<String>

    val hasDiscountLiveData: LiveData<Boolean>

    /**
     * Despite its name, this carries a BigDecimal amount rather than text.
     */
    val giftCardMessageLiveData: LiveData<BigDecimal>

    var appliedDiscounts: List<Discount>

    val appliedDiscountsAsString: String?

    var totalDiscountCodeDiscount: BigDecimal?

    var totalGiftCard: BigDecimal?

    var finalSubtotal: Double?

    var hasSubscriptionProducts: Boolean

    val finalSubtotalCurrencyLiveData: LiveData<String>

    fun updateShippingAddress(
        address: CheckoutAddress,
        success: ((Checkout) -> Unit)?,
        failure: (Exception) -> Unit
    )

    fun updateEmail(email: String, success: (Checkout) -> Unit, failure: (Exception) -> Unit)

    /**
     * The success callback defaults to null, so callers may pass only a failure handler.
     */
    fun updateCheckoutNote(note: String, success: ((Checkout) -> Unit)? = null, failure: (Exception) -> Unit)

    fun checkout(success: (Checkout) -> Unit, failure: (Exception) -> Unit)

    fun clear()

    val thanksMessage: String?

    fun webCheckoutCompleted()

    fun completeWebCheckout(success: ((String) -> Unit)?, failure: (Exception) -> Unit)

    fun completeNativeCheckout(success: (() -> Unit)?, failure: (Exception) -> Unit)

    fun completeFreeCheckout(success: (() -> Unit)?, failure: (Exception) -> Unit)

    val checkoutURLLiveData: LiveData<String>

    val checkoutCompletedLiveEvent: SingleLiveEvent<String>

    fun validateShippingCountry(countryCode: String?): ShippingFieldValidation

    val checkoutLiveData: LiveData<Checkout>

    /**
     * This overload targets an explicit checkout id, and both of its callbacks are required.
     */
    fun fetchCheckout(id: String, success: (Checkout) -> Unit, failure: (Exception) -> Unit)

    /**
     * Both callbacks default to null, so this overload can be called with no arguments at all.
     */
    fun fetchCheckout(success: ((Checkout) -> Unit)? = null, failure: ((Exception) -> Unit)? = null)

    fun fetchShippingRates(success: ((List<ShippingRate>) -> Unit)?, failure: (Exception) -> Unit)

    /**
     * The success callback receives a String, and checkGiftCard is false unless the caller sets
     * it.
     */
    fun applyDiscount(discountCode: String, success: ((String) -> Unit)? = null, failure: (Exception) -> Unit, checkGiftCard: Boolean = false)

    fun removeDiscount(success: () -> Unit, failure: (Exception) -> Unit)

    /**
     * Unlike applyDiscount, the success callback here receives a BigDecimal amount.
     */
    fun applyGiftCard(giftCard: String, success: ((BigDecimal) -> Unit)? = null, failure: (Exception) -> Unit)

    /**
     * The gift card is identified by a Shopify GraphQL ID rather than a plain String.
     */
    fun removeGiftCard(giftCardID: ID, success: () -> Unit, failure: (Exception) -> Unit)

    val isBillingEqualsShipping: Boolean

    fun updateCreditCard(card: CreditCard?)

    fun updateShippingAndBillingAddress(address: CheckoutAddress, success: () -> Unit, failure: (Exception) -> Unit)

    fun updateBillingAddress(address: CheckoutAddress)

    fun updateShipping(shippingRate: ShippingRate, success: ((Checkout) -> Unit)?, failure: (Exception) -> Unit)

    fun saveLocalCheckout(paymentType: PaymentType)

}
