/*
 * Draws a single filter chip, switching the card stroke color and title text color between a
 * selected and an unselected look based on Filter.isSelected.
 */
package co.belvirex.app.collection.utils.viewholders

import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import co.belvirex.app.collection.R
import co.belvirex.app.models.settings.Filter
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.extensions.asColor
import co.belvirex.app.utils.extensions.inflate

import kotlinx.android.synthetic.main.view_holder_filter.view.*

class FilterViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflate(R.layout.view_holder_filter)) {

    fun setupView(filter: Filter) {
        with(itemView) {
            filterTitle.text = filter.filteredTitle
            if (filter.isSelected) {
                // When color2 or its asColor result is null, the stroke is not set here and keeps
                // whatever color the recycled view last had.
                BelvirexConfiguration.color2?.asColor?.let { color ->
                    cardView.strokeColor = color
                }
                filterTitle.setTextColor(ContextCompat.getColor(itemView.context, co.belvirex.app.R.color.black))
            } else {
                // Both branches set the title color explicitly, so a reused holder never carries
                // the other state's text color.
                cardView.strokeColor = ContextCompat.getColor(itemView.context, co.belvirex.app.R.color.wild_sand)
                filterTitle.setTextColor(ContextCompat.getColor(itemView.context, co.belvirex.app.R.color.price_gray))
            }
        }
    }
}
