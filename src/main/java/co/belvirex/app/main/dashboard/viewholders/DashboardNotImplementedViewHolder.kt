/*
 * Fallback holder that shows a placeholder message naming a block type that has no dedicated
 * holder.
 */
package co.belvirex.app.main.dashboard.viewholders

import android.view.ViewGroup

import co.belvirex.app.main.R
import co.belvirex.app.models.settings.SettingsBlock

import kotlinx.android.synthetic.main.item_dashboard_not_implemented.view.*

class DashboardNotImplementedViewHolder(
    parent: ViewGroup
): BlockViewHolder(parent, R.layout.item_dashboard_not_implemented) {

    override fun onBlockChange(block: SettingsBlock) {
        // With a null type the text view is left unchanged.
        block.type?.let {
            itemView.textView.text = "The $it block type was not implemented"
        }
    }
}
