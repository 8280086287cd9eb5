/*
 * Models the sections of the checkout list as a sealed hierarchy. Each subclass carries the data
 * for one section and reports a fixed integer through viewType. CheckoutAdapter uses that integer
 * to choose the view holder and to decide which subtype to cast to when binding.
 */
package co.belvirex.app.checkout.utils.sealeds

import co.belvirex.app.models.app.StoreLocator
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.utils.enums.PaymentType
import co.belvirex.app.utils.pokos.CreditCard

sealed class CheckoutItem {

    /**
     * This is a getter that returns the same companion constant for every instance of a subclass.
     */
    abstract val viewType: Int

    /**
     * The six values 0 to 5 must stay distinct. A new section needs its own constant here plus
     * branches in the adapter's create and bind methods.
     */
    companion object {
        const val SESSION = 0
        const val SHIPPING = 1
        const val CREDIT_CARD_PAYMENT = 2
        const val PAYMENT = 3
        const val SUMMARY = 4
        const val SELECTED_STORE = 5
    }

    class Session(val userEmail: String?) : CheckoutItem() {
        override val viewType: Int
            get() = SESSION
    }

    class Shipping(val checkout: Checkout) : CheckoutItem() {
        override val viewType: Int
            get() = SHIPPING
    }

    class CardPayment(val card: CreditCard?, val billingEqualsShipping: Boolean, val billingAddress: String?, val hasSelectedStore: Boolean) : CheckoutItem() {
        override val viewType: Int
            get() = CREDIT_CARD_PAYMENT
    }

    class Payment(val paymentType: PaymentType) : CheckoutItem() {
        override val viewType: Int
            get() = PAYMENT
    }

    /**
     * The money amounts arrive as ready-made strings.
     */
    class Summary(
        val subtotal: String?,
        val shipping: String?,
        val tax: String?,
        val giftCardValue: String?,
        val discountCodes: String?,
        val discountValue: String?,
        val itemsCount: Int,
        val total: String?,
        val note: String?,
        val isNotesFieldEnabled: Boolean,
        val products: List<CartItem>
    ) : CheckoutItem() {
        override val viewType: Int
            get() = SUMMARY
    }

    class SelectedStore(val storeLocator: StoreLocator) : CheckoutItem() {
        override val viewType: Int
            get() = SELECTED_STORE
    }
}
