/*
 * Shows the checkout screen as a RecyclerView list of mixed sections. When a list is assigned,
 * getItemViewType reads each item's viewType constant. onCreateViewHolder turns that constant into
 * the matching view holder and passes it the listener for that section. onBindViewHolder then
 * casts the item at that position to the subtype the holder expects. Binding only works if each
 * item's viewType agrees with its class, because a mismatch makes the cast throw.
 */
package co.belvirex.app.checkout.utils.adapters

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import co.belvirex.app.checkout.utils.listeners.CreditCardListener
import co.belvirex.app.checkout.utils.listeners.SelectedStoreListener
import co.belvirex.app.checkout.utils.listeners.SessionListener
import co.belvirex.app.checkout.utils.listeners.ShippingListener
import co.belvirex.app.checkout.utils.listeners.SummaryListener
import co.belvirex.app.checkout.utils.sealeds.CheckoutItem
import co.belvirex.app.checkout.utils.viewholders.CreditCardViewHolder
import co.belvirex.app.checkout.utils.viewholders.PaymentViewHolder
import co.belvirex.app.checkout.utils.viewholders.SelectedStoreViewHolder
import co.belvirex.app.checkout.utils.viewholders.SessionViewHolder
import co.belvirex.app.checkout.utils.viewholders.ShippingViewHolder
import co.belvirex.app.checkout.utils.viewholders.SummaryViewHolder

class CheckoutAdapter(private val sessionListener: SessionListener,
                      private val creditCardListener: CreditCardListener,
                      private val summaryListener: SummaryListener,
                      private val shippingListener: ShippingListener,
                      private val selectedStoreListener: SelectedStoreListener
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The setter is the only place that notifies the list, so the screen changes only when a new
     * list is assigned. Each assignment redraws every row, with no diffing.
     */
    var items: List<CheckoutItem> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any viewType not listed here falls to else, and SUMMARY (4) is handled by that branch.
        // Example: an unknown value such as 9 would also build a SummaryViewHolder.
        return when (viewType) {
            CheckoutItem.SESSION -> SessionViewHolder(parent, sessionListener)
            CheckoutItem.CREDIT_CARD_PAYMENT -> CreditCardViewHolder(parent, creditCardListener)
            CheckoutItem.SHIPPING -> ShippingViewHolder(parent, shippingListener)
            // This is the only holder built without a listener.
            CheckoutItem.PAYMENT -> PaymentViewHolder(parent)
            CheckoutItem.SELECTED_STORE -> SelectedStoreViewHolder(parent, selectedStoreListener)
            else -> SummaryViewHolder(parent, summaryListener)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holder's class picks both the cast and the bind call. A SessionViewHolder is built
        // only for viewType 0, which only Session reports, so its cast holds.
        when (holder) {
            is SessionViewHolder -> holder.bind(items[position] as CheckoutItem.Session)
            is SelectedStoreViewHolder -> holder.bind(items[position] as CheckoutItem.SelectedStore)
            is ShippingViewHolder -> holder.bind(items[position] as CheckoutItem.Shipping)
            is CreditCardViewHolder -> holder.bind(items[position] as CheckoutItem.CardPayment)
            is PaymentViewHolder -> holder.bind(items[position] as CheckoutItem.Payment)
            is SummaryViewHolder -> holder.bind(items[position] as CheckoutItem.Summary)
        }
    }

    override fun getItemCount(): Int = items.size

    /**
     * For example, a Shipping item returns 1, so RecyclerView builds and reuses only
     * ShippingViewHolder instances for that row.
     */
    override fun getItemViewType(position: Int): Int = items[position].viewType
}
