/*
 * Shows a fixed list of filters as rows and sends a tapped row's filter to the view model. A new
 * FilterViewHolder is made for each row view, and each bind fills it from the filter at that
 * position.
 */
package co.belvirex.app.collection.utils.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.collection.modules.filters.FilterViewModel
import co.belvirex.app.collection.utils.viewholders.FilterViewHolder
import co.belvirex.app.models.settings.Filter
import co.belvirex.app.utils.extensions.setSafeOnClickListener

class FilterAdapter(
    private val filters: List<Filter>,
    private val viewModel: FilterViewModel
) : RecyclerView.Adapter<FilterViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterViewHolder {
        return FilterViewHolder(parent)
    }

    override fun getItemCount(): Int = filters.size

    override fun onBindViewHolder(viewHolder: FilterViewHolder, position: Int) {
        val filter = filters[position]

        viewHolder.setupView(filter)

        // The lambda captures this position's filter, so every bind attaches a handler tied to the
        // row's current item, even when a view is reused.
        viewHolder.itemView.setSafeOnClickListener { viewModel.onFilterClick(filter) }
    }
}
