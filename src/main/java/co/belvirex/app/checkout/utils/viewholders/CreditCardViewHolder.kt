/*
 * Renders the credit card and billing address row of the checkout list. Tap handlers for the two
 * tappable areas are wired to the CreditCardListener once at construction, so rebinding never adds
 * more. Each bind decides the payment part and the billing part separately. A present card
 * replaces the placeholder. The billing part picks one of three states from the store flag, the
 * same-as-shipping flag and whether an address string is present. Holders are recycled, so each
 * branch sets both the views it shows and the ones it hides.
 */
package co.belvirex.app.checkout.utils.viewholders

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView

import co.belvirex.app.checkout.R
import co.belvirex.app.checkout.utils.listeners.CreditCardListener
import co.belvirex.app.checkout.utils.sealeds.CheckoutItem
import co.belvirex.app.utils.extensions.gone
import co.belvirex.app.utils.extensions.inflate
import co.belvirex.app.utils.extensions.setDefaultRippleTint
import co.belvirex.app.utils.extensions.setSafeOnClickListener
import co.belvirex.app.utils.extensions.visible

class CreditCardViewHolder(
        parent: ViewGroup,
        listener: CreditCardListener
) : RecyclerView.ViewHolder(parent.inflate(R.layout.item_credit_card)) {

    init {
        // Tapping the payment area always calls addCreditCardClicked, whether a card is already
        // shown or not.
        itemView.findViewById<RelativeLayout>(R.id.paymentLayout).setSafeOnClickListener {
            listener.addCreditCardClicked()
        }
        // bind hides this row when no card is set, so the user can only reach these taps after a
        // card exists.
        itemView.findViewById<RelativeLayout>(R.id.billingAddressLayout).setSafeOnClickListener {
            listener.editBillingAddress()
        }
        itemView.findViewById<AppCompatButton>(R.id.addPaymentButton).setDefaultRippleTint()
        itemView.findViewById<AppCompatButton>(R.id.addAddressButton).setDefaultRippleTint()
    }

    fun bind(cardItem: CheckoutItem.CardPayment) {
        // Bind Card items
        cardItem.card?.let { card ->
            itemView.findViewById<LinearLayout>(R.id.paymentPlaceholderLayout).gone()
            // With a card present, the add button is hidden and the edit icon is shown.
            itemView.findViewById<AppCompatButton>(R.id.addPaymentButton).gone()

            // The label comes from the shared app string resource, with the card's last four
            // digits as its format argument.
            itemView.findViewById<TextView>(R.id.paymentInformation).text =
                    itemView.context.getString(co.belvirex.app.R.string.card_masked, card.lastFourDigits)
            // When the card has no image, the icon keeps whatever resource the recycled view last
            // showed.
            card.cardImage?.let {
                itemView.findViewById<ImageView>(R.id.cardIcon).setImageResource(it)
            }

            itemView.findViewById<LinearLayout>(R.id.paymentContent).visible()
            itemView.findViewById<ImageView>(R.id.editPayment).visible()
            itemView.findViewById<RelativeLayout>(R.id.billingAddressLayout).visible()
        } ?: itemView.findViewById<LinearLayout>(R.id.paymentPlaceholderLayout).run {
            visible()
            itemView.findViewById<AppCompatButton>(R.id.addPaymentButton).visible()

            itemView.findViewById<LinearLayout>(R.id.paymentContent).gone()
            itemView.findViewById<ImageView>(R.id.editPayment).gone()

            itemView.findViewById<RelativeLayout>(R.id.billingAddressLayout).gone()
        }

        // Bind Billing items
        val billingAddress = cardItem.billingAddress
        // The store check comes first. A selected store with a null or blank address asks the user
        // to add one. The same blank address without a store falls to the next branch and is shown
        // as same-as-shipping.
        if (cardItem.hasSelectedStore && billingAddress.isNullOrBlank()) {
            // Selected store and no billing address provided
            itemView.findViewById<LinearLayout>(R.id.sameAsShippingLayout).gone()
            itemView.findViewById<LinearLayout>(R.id.billingPlaceholder).visible()
            itemView.findViewById<AppCompatButton>(R.id.addAddressButton).visible()
        } else if (cardItem.billingEqualsShipping || billingAddress.isNullOrBlank()) {
            // Same as shipping is chosen
            // No selected store and no billing address provided
            itemView.findViewById<LinearLayout>(R.id.sameAsShippingLayout).visible()
            itemView.findViewById<TextView>(R.id.billingAddress).gone()
            itemView.findViewById<LinearLayout>(R.id.billingPlaceholder).gone()
            itemView.findViewById<AppCompatButton>(R.id.addAddressButton).gone()
        } else {
            // Different billing address provided
            itemView.findViewById<LinearLayout>(R.id.sameAsShippingLayout).gone()
            itemView.findViewById<TextView>(R.id.billingAddress).visible()
            // This branch runs only when billingEqualsShipping is false and the address is neither
            // null nor blank, so the text is never empty.
            itemView.findViewById<TextView>(R.id.billingAddress).text = billingAddress
            itemView.findViewById<LinearLayout>(R.id.billingPlaceholder).gone()
            itemView.findViewById<AppCompatButton>(R.id.addAddressButton).gone()
            itemView.findViewById<ImageView>(R.id.editBillingAddress).visible()
        }


    }


}
