/*
 * Lists filter categories and can replace one in place. Each row's FilterCategoryViewHolder gets
 * its category and the shared view model. updateCategory finds the matching entry, stores the new
 * object and redraws just that row.
 */
package co.belvirex.app.collection.utils.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.collection.modules.filters.FilterViewModel
import co.belvirex.app.collection.utils.viewholders.FilterCategoryViewHolder
import co.belvirex.app.models.settings.FilterCategory

class FilterCategoryAdapter(var filterCategories: ArrayList<FilterCategory>, private val viewModel: FilterViewModel)
    : RecyclerView.Adapter<FilterCategoryViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterCategoryViewHolder {
        return FilterCategoryViewHolder(parent)
    }

    override fun getItemCount(): Int {
        return filterCategories.size
    }

    override fun onBindViewHolder(viewHolder: FilterCategoryViewHolder, position: Int) {
        val filterCategory = filterCategories[position]

        viewHolder.setupView(filterCategory, viewModel)
    }

    // Swap in updated category
    fun updateCategory(category: FilterCategory) {
        // The search uses equals, so a row is replaced only if FilterCategory equality matches an
        // existing entry. When nothing matches, -1 becomes null and nothing is changed or redrawn.
        val indexOfCategory = filterCategories.indexOfFirst {
            it == category
        }.takeIf { it != -1  }
        indexOfCategory?.let { index ->
            filterCategories[index] = category
            notifyItemChanged(index)
        }
    }
}
