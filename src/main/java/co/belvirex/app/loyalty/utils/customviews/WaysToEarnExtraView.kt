/*
 * A card listing ways to earn extra points. The first two are always shown, and the rest can be
 * toggled by a "view more" / "close" action. The view keeps the visible head and the hidden tail
 * as separate lists. Expanding appends the tail to WayToEarnExtraAdapter, and collapsing trims the
 * adapter back to the head's size.
 */
package co.belvirex.app.loyalty.utils.customviews

import android.content.Context
import android.util.AttributeSet

import androidx.cardview.widget.CardView
import androidx.core.text.HtmlCompat

import co.belvirex.app.loyalty.R
import co.belvirex.app.loyalty.models.WayToEarnExtra
import co.belvirex.app.loyalty.utils.adapters.WayToEarnExtraAdapter
import co.belvirex.app.utils.extensions.inflate
import co.belvirex.app.utils.extensions.visible

import kotlinx.android.synthetic.main.view_ways_to_earn_extra.view.*

class WaysToEarnExtraView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {

    private val adapter = WayToEarnExtraAdapter()
    // With 5 entries, firstItems holds 2 and expandedItems 3. Expanding inserts rows 2 to 4, and
    // collapsing drops from index 2.
    private val limitNotToExpand = 2
    private var firstItems = listOf<WayToEarnExtra>()
    private var expandedItems = listOf<WayToEarnExtra>()
    private var isExpanded = false

    init {
        context.inflate(R.layout.view_ways_to_earn_extra, this, true)
        setupView()
    }

    fun setWaysToEarnExtra(waysToEarnExtra: List<WayToEarnExtra>) {
        firstItems = waysToEarnExtra.take(limitNotToExpand)
        adapter.bind(firstItems)
        // The head is bound before the tail is computed, so the list starts collapsed-looking
        // whatever isExpanded holds.
        setupExpandable(waysToEarnExtra)
    }

    private fun setupView() {
        recyclerView.adapter = adapter
        updateExpandActionText()
    }

    private fun setupExpandable(waysToEarnExtra: List<WayToEarnExtra>) {
        expandedItems = waysToEarnExtra.drop(limitNotToExpand)
        // With two or fewer entries, the divider and expand action keep the state the layout gives
        // them, and no listener is set.
        if (expandedItems.isNotEmpty()) {
            dividerView.visible()
            expandActionTextView.visible()
            // Each call replaces the previous click listener, so repeated setWaysToEarnExtra calls
            // do not stack toggles.
            expandActionTextView.setOnClickListener {
                isExpanded = !isExpanded
                updateExpandActionText()
                updateExpandedItems()
            }
            updateExpandActionText()
        }
    }

    private fun updateExpandedItems() {
        if (isExpanded) {
            adapter.addItems(expandedItems)
        } else {
            // Trimming from firstItems.size removes exactly the appended tail and leaves the head.
            adapter.dropLastItems(firstItems.size)
        }
    }

    private fun updateExpandActionText() {
        // The strings come from the app module's R. The flag 0 is
        // HtmlCompat.FROM_HTML_MODE_LEGACY, which renders the underline markup.
        val stringRes = if (isExpanded) co.belvirex.app.R.string.close_underlined else co.belvirex.app.R.string.view_more_underlined
        expandActionTextView.text = HtmlCompat.fromHtml(resources.getString(stringRes), 0)
    }

}
