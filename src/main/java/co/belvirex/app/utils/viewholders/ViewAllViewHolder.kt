/*
 * A carousel's closing card, inflated from item_view_all, whose label text the caller chooses.
 */
package co.belvirex.app.utils.viewholders

import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.R
import co.belvirex.app.utils.extensions.inflate

/** The "view all" card that ends a carousel. */
open class ViewAllViewHolder(parent: ViewGroup, @StringRes label: Int = R.string.view_all) :
    RecyclerView.ViewHolder(parent.inflate(R.layout.item_view_all)) {
    init {
        // findViewById can return null. In that case the label argument is ignored and the card
        // shows what the layout holds.
        itemView.findViewById<TextView>(R.id.viewAllLabel)?.setText(label)
    }
}
