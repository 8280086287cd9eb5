/*
 * Renders the checkout summary card: price rows, item count, total, order notes, discount, gift
 * card and the list of products under review. bind() fills the fixed rows first and then delegates
 * each optional section to a helper that hides it when its value is blank. The product list uses
 * one ReviewProductsAdapter per holder, built with a Glide request manager tied to the item's
 * context, and it is reattached and refreshed on every bind. The notes tap is wired once at
 * construction and only reports the event to the listener.
 */
package co.belvirex.app.checkout.utils.viewholders

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import co.belvirex.app.checkout.R
import co.belvirex.app.checkout.utils.adapters.ReviewProductsAdapter
import co.belvirex.app.checkout.utils.listeners.SummaryListener
import co.belvirex.app.checkout.utils.sealeds.CheckoutItem
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.utils.extensions.getAsCurrency
import co.belvirex.app.utils.extensions.gone
import co.belvirex.app.utils.extensions.inflate
import co.belvirex.app.utils.extensions.setSafeOnClickListener
import co.belvirex.app.utils.extensions.setVisible
import co.belvirex.app.utils.extensions.visible
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository

import com.bumptech.glide.Glide

import java.math.BigDecimal

import kotlinx.android.synthetic.main.item_summary.view.*

class SummaryViewHolder(
    parent: ViewGroup,
    listener: SummaryListener
) : RecyclerView.ViewHolder(parent.inflate(R.layout.item_summary)) {

    // Created once per holder and reused across binds, so each recycled holder swaps the product
    // data instead of building a new adapter.
    private val adapter = ReviewProductsAdapter(Glide.with(itemView.context))

    init {
        with(itemView) {
            notesLayout.setSafeOnClickListener { listener.notesClicked() }
        }
    }

    fun bind(summary: CheckoutItem.Summary) {
        val products = summary.products

        with(itemView) {
            setValueOrHide(subtotalLabel, subtotalValue, summary.subtotal)
            setValueOrHide(shippingLabel, shippingValue, summary.shipping)
            setValueOrHide(taxLabel, taxValue, summary.tax)
            // itemsCount is passed twice: first to pick the plural form, then as the format
            // argument, so 1 and 3 can use different wording.
            itemsCount.text = resources.getQuantityString(
                co.belvirex.app.R.plurals.cart_items_count, summary.itemsCount, summary.itemsCount
            )
            totalValue.text = summary.total
            setupNotes(summary.note, summary.isNotesFieldEnabled)
            setupDiscount(summary)
            setupGiftCard(summary.giftCardValue)
        }

        setupProducts(products)

    }

    private fun setupNotes(note: String?, isNotesFieldEnabled: Boolean) {
        val visibility = if (isNotesFieldEnabled) View.VISIBLE else View.GONE
        with(itemView) {
            notesLayout.visibility = visibility
            // A non-blank note is formatted into the order_note string; otherwise the row shows
            // the add-notes prompt from ShopifyStoreRepository.
            orderNotes.text = if (!note.isNullOrBlank()) {
                context.getString(co.belvirex.app.R.string.order_note, note)
            } else {
                ShopifyStoreRepository.getAddCheckoutNotesMessage()
            }
        }
    }

    private fun setupDiscount(summary: CheckoutItem.Summary) {
        with(itemView) {
            // Only discountValue decides visibility; discountCodes is shown with the same minus
            // formatting without its own check.
            if (!summary.discountValue.isNullOrBlank()) {
                discountCode.text = context.getString(co.belvirex.app.R.string.minus, summary.discountCodes)
                discountValue.text = context.getString(co.belvirex.app.R.string.minus, summary.discountValue)
                discountLayout.visible()
            } else {
                discountLayout.gone()
            }
        }
    }

    private fun setupGiftCard(giftCardsValue: String?) {
        with(itemView) {
            if (!giftCardsValue.isNullOrBlank()) {
                giftCardValue.text = context.getString(co.belvirex.app.R.string.minus, giftCardsValue)
                giftCardLayout.visible()
            } else {
                giftCardLayout.gone()
            }
        }
    }

    private fun setupProducts(products: List<CartItem>) {
        with(itemView) {
            // Reassigning the adapter on each bind keeps the inner list attached before its
            // products are replaced.
            recyclerView.adapter = adapter
            adapter.products = products
        }
    }

    private fun setValueOrHide(labelView: TextView, valueView: TextView, text: String?) {
        // A row hides when its text is blank or exactly matches zero formatted by the same
        // getAsCurrency call. Because this is a string comparison, a zero amount hides only when
        // it is formatted the same way. The text is still assigned when the row is hidden.
        val shouldHide = text.isNullOrBlank() || text == BigDecimal.ZERO.getAsCurrency()
        labelView setVisible !shouldHide
        valueView setVisible !shouldHide
        valueView.text = text
    }
}
