/*
 * Shows a titled list of inline option values for sister products and turns a value click into a
 * sister-product click by position. A bind that carries update payloads patches the existing
 * adapter items one payload at a time. Otherwise the title, the adapter and the full value list
 * are bound.
 */
package co.belvirex.app.productdetails.utils.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.productdetails.R
import co.belvirex.app.productdetails.utils.adapters.InlineProductOptionValueAdapter
import co.belvirex.app.productdetails.utils.listeners.InlineProductOptionClickListener
import co.belvirex.app.productdetails.utils.listeners.SisterProductClickListener
import co.belvirex.app.productdetails.utils.pokos.InlineProductOptionItem
import co.belvirex.app.productdetails.utils.pokos.InlineProductOptionValueItem
import co.belvirex.app.productdetails.utils.pokos.SisterProductsSelectorItem
import co.belvirex.app.productdetails.utils.sealeds.InlineProductOptionValueItemPayload

internal class SisterProductsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), InlineProductOptionClickListener {

    /**
     * Receives the clicked position; while null, clicks are dropped.
     */
    var listener: SisterProductClickListener? = null

    /**
     * Created on first use and kept for the view's life, so payload binds reach the same items the
     * last full bind set.
     */
    private val adapter: InlineProductOptionValueAdapter by lazy {
        InlineProductOptionValueAdapter(this@SisterProductsView)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_sister_products, this, true)
    }

    fun bind(sisterProductsInlineSelectorItem: SisterProductsSelectorItem) {
        // Payloads take priority: a bind with payloads never updates the title or replaces the
        // value list.
        if (sisterProductsInlineSelectorItem.updatePayloads.isNotEmpty()) {
            bindItemsWithPayload(sisterProductsInlineSelectorItem.updatePayloads)
        } else {
            bindFullContent(sisterProductsInlineSelectorItem.inlineSelectorItem)
        }
    }

    private fun bindFullContent(inlineProductOptionItem: InlineProductOptionItem) {
        findViewById<TextView>(R.id.titleTextView).text = context.getString(inlineProductOptionItem.nameRes)
        // Attaches the adapter on the first full bind and skips the reassignment on later ones.
        if (findViewById<RecyclerView>(R.id.recyclerView).adapter != adapter) {
            findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        }
        adapter.bind(inlineProductOptionItem.values)
    }

    private fun bindItemsWithPayload(payloads: List<InlineProductOptionValueItemPayload>) {
        with(adapter) {
            payloads.forEach {
                bindItemWithPayload(it)
            }
        }
    }

    override fun onProductOptionValueClicked(
        value: InlineProductOptionValueItem,
        index: Int
    ) {
        // Only the position is forwarded; the clicked value item is not used.
        listener?.onSisterProductClicked(index = index)
    }
}
