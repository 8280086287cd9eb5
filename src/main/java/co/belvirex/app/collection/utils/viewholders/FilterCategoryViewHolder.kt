/*
 * Binds one filter category row: a title above a nested three-column grid, whose FilterAdapter
 * lists the category's filters and receives the shared FilterViewModel.
 */
package co.belvirex.app.collection.utils.viewholders

import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import co.belvirex.app.collection.R
import co.belvirex.app.collection.modules.filters.FilterViewModel
import co.belvirex.app.collection.utils.adapters.FilterAdapter
import co.belvirex.app.models.settings.FilterCategory
import co.belvirex.app.utils.extensions.inflate

import kotlinx.android.synthetic.main.view_holder_filter_category.view.*

class FilterCategoryViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflate(R.layout.view_holder_filter_category)) {

    init {
        // The layout manager is set once at construction because it stays with the view through
        // recycling; only the adapter changes per bind.
        setupGrid()
    }

    fun setupView(category: FilterCategory, viewModel: FilterViewModel) {
        with(itemView) {
            categoryTitle.text = category.title
            // A new adapter is built on every bind, so a recycled holder never shows the previous
            // category's filters.
            recyclerView.adapter = FilterAdapter(category.filters, viewModel)
        }
    }

    private fun setupGrid() {
        itemView.recyclerView.layoutManager = GridLayoutManager(itemView.context, 3)
    }
}
