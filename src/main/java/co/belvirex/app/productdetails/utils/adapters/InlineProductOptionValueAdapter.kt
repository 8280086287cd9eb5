/*
 * Lists inline product option values in a RecyclerView, creating each holder with the shared click
 * listener. bind replaces the whole list and redraws every row. bindItemWithPayload also swaps the
 * list, but it notifies only the row at payload.index and passes the payload along, so the
 * payload-aware onBindViewHolder can update that holder in part. With no payload, that overload
 * falls back to the superclass, which performs the two-argument full bind.
 */
package co.belvirex.app.productdetails.utils.adapters

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import co.belvirex.app.productdetails.utils.listeners.InlineProductOptionClickListener
import co.belvirex.app.productdetails.utils.pokos.InlineProductOptionValueItem
import co.belvirex.app.productdetails.utils.sealeds.InlineProductOptionValueItemPayload
import co.belvirex.app.productdetails.utils.viewHolders.InlineProductOptionValueViewHolder

internal class InlineProductOptionValueAdapter(private val listener: InlineProductOptionClickListener)
    : RecyclerView.Adapter<InlineProductOptionValueViewHolder>() {

    /**
     * Starts empty, so the count is 0 until bind or bindItemWithPayload supplies items.
     */
    private var items: List<InlineProductOptionValueItem> = emptyList()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): InlineProductOptionValueViewHolder =
        InlineProductOptionValueViewHolder(parent, listener)

    override fun onBindViewHolder(holder: InlineProductOptionValueViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onBindViewHolder(
        holder: InlineProductOptionValueViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // An empty payload list means a full rebind was requested, as after notifyDataSetChanged.
        // The default path then calls the two-argument overload.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            holder.bind(items[position], payloads)
        }
    }

    override fun getItemCount(): Int = items.size

    /**
     * Bind a new collection of items
     */
    fun bind(items: List<InlineProductOptionValueItem>) {
        this.items = items
        notifyDataSetChanged()
    }

    /**
     * Bind a new collection of items with a payload to signal the
     * view holder of what has actually changed
     */
    fun bindItemWithPayload(payload: InlineProductOptionValueItemPayload) {
        this.items = payload.items
        // Only this index is redrawn. Other positions whose entries differ in payload.items are
        // not refreshed until a later notification.
        notifyItemChanged(payload.index, payload)
    }
}
