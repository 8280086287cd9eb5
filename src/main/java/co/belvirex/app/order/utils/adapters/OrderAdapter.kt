/*
 * RecyclerView adapter over a list of Storefront orders. setOrders replaces the list, and each
 * holder fills in the date, the item lines and the total, and hides the divider under the last
 * row. The click listener is attached once per holder and reads the order bound most recently, so
 * a recycled row reports its current order.
 */
package co.belvirex.app.order.utils.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.order.R
import co.belvirex.app.order.utils.llisteners.OnOrderClickListener
import co.belvirex.app.utils.extensions.getAsCurrency
import co.belvirex.app.utils.extensions.inflate
import co.belvirex.app.utils.extensions.setSafeOnClickListener
import co.belvirex.app.utils.extensions.setVisible
import co.belvirex.app.utils.extensions.shopify.lineItemsList
import com.shopify.buy3.Storefront
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The customer's orders: date, items and total of each; a tap opens the order.
 */
class OrderAdapter(private val listener: OnOrderClickListener) :
    RecyclerView.Adapter<OrderAdapter.OrderViewHolder>() {

    private var orders: List<Storefront.Order> = emptyList()

    fun setOrders(orders: List<Storefront.Order>) {
        this.orders = orders
        // Redraws every row; the new list replaces the old one entirely.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = OrderViewHolder(parent)

    override fun getItemCount() = orders.size

    override fun onBindViewHolder(holder: OrderViewHolder, position: Int) {
        // isLast is true only for the final position; e.g. with 3 orders only index 2 hides its
        // divider.
        holder.bind(orders[position], isLast = position == orders.size - 1)
    }

    inner class OrderViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflate(R.layout.item_order)) {

        /**
         * Null until the first bind, so a tap before then does nothing.
         */
        private var order: Storefront.Order? = null

        init {
            itemView.setSafeOnClickListener {
                order?.let { listener.onOrderClick(it) }
            }
        }

        fun bind(order: Storefront.Order, isLast: Boolean) {
            this.order = order
            // A null processedAt leaves the date empty. Dates use US month abbreviations whatever
            // the device locale.
            itemView.findViewById<TextView>(R.id.orderDate).text = order.processedAt?.toDate()?.let {
                SimpleDateFormat("MMM d, yyyy", Locale.US).format(it)
            }
            // One line per item; e.g. quantities 2 and 1 give "2 x Dress" and "1 x Belt" on
            // separate lines.
            itemView.findViewById<TextView>(R.id.orderDescription).text = order.lineItemsList
                .joinToString("\n") { "${it.quantity} x ${it.title}" }
            // A null total leaves the total text empty.
            itemView.findViewById<TextView>(R.id.orderTotal).text = order.totalPrice?.getAsCurrency()
            itemView.findViewById<View>(R.id.divider).setVisible(!isLast)
        }
    }
}
