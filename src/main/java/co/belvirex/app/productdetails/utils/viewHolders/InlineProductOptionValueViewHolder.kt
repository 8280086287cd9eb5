/*
 * View holder for one selectable value in an inline option list. bind stores the item and sets its
 * text and selected state. The click listener, set once in init, reads that stored item, so a tap
 * reports the last bound value along with the holder's position at tap time. The payload overload
 * lets the adapter push a fresh item list, and the holder rebinds from it.
 */
package co.belvirex.app.productdetails.utils.viewHolders

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.productdetails.R
import co.belvirex.app.productdetails.utils.listeners.InlineProductOptionClickListener
import co.belvirex.app.productdetails.utils.pokos.InlineProductOptionValueItem
import co.belvirex.app.productdetails.utils.sealeds.InlineProductOptionValueItemPayload
import co.belvirex.app.utils.extensions.inflate
import co.belvirex.app.utils.extensions.setSafeOnClickListener

/**
 * One value chip of an inline option selector; the selected one is marked.
 */
class InlineProductOptionValueViewHolder(
    parent: ViewGroup,
    private val listener: InlineProductOptionClickListener
) : RecyclerView.ViewHolder(parent.inflate(R.layout.item_inline_product_option_value)) {

    private val titleTextView: TextView = itemView.findViewById(R.id.nameTextView)
    /**
     * Null until the first bind; taps before then are ignored.
     */
    private var item: InlineProductOptionValueItem? = null

    init {
        itemView.setSafeOnClickListener {
            // adapterPosition is read when tapped, so it can be RecyclerView.NO_POSITION (-1)
            // while the holder is being removed.
            item?.let { listener.onProductOptionValueClicked(it, adapterPosition) }
        }
    }

    fun bind(item: InlineProductOptionValueItem) {
        this.item = item
        titleTextView.text = item.title.orEmpty()
        // Selection is set on both the row and its title so each view's own state reflects it.
        itemView.isSelected = item.isSelected
        titleTextView.isSelected = item.isSelected
    }

    /** Rebinds from the newest payload that carries this position's item. */
    fun bind(item: InlineProductOptionValueItem, payloads: List<Any>) {
        // Example: payloads [P1, P2] at position 2 rebind from P2.items[2]. If P2 has fewer than
        // three items, or no payload is of this type, the adapter's item is used.
        val updated = payloads.filterIsInstance<InlineProductOptionValueItemPayload>().lastOrNull()
            ?.items?.getOrNull(adapterPosition)
        bind(updated ?: item)
    }
}
