/*
 * Holds the filter categories shown by FilterDialog and the selection state stored on each Filter.
 * init restores the earlier selection and publishes the categories; clicks toggle a filter in
 * place and re-emit its category; applyFilters turns the current state into a FilterQuery holding
 * only the selected filters.
 */
package co.belvirex.app.collection.modules.filters

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import co.belvirex.app.collection.models.FilterQuery
import co.belvirex.app.collection.utils.pokos.FilterDialogData
import co.belvirex.app.models.settings.Filter
import co.belvirex.app.models.settings.FilterCategory

import com.shopify.buy3.Storefront

class FilterViewModel : ViewModel() {

    val filterCategoriesLiveData = MutableLiveData<List<FilterCategory>>()
    val updateCategoryEvent = MutableLiveData<FilterCategory>()

    private var collection: Storefront.Collection? = null

    fun init(filterDialogData: FilterDialogData) {
        collection = filterDialogData.collection

        setPreviousSelectedFilters(filterDialogData.filterCategories, filterDialogData.selectedFilters)
        // postValue sets the value asynchronously, so the list is only available to onFilterClick
        // and applyFilters after it has been delivered.
        filterCategoriesLiveData.postValue(filterDialogData.filterCategories)
    }

    fun onFilterClick(filter: Filter) {
        // Toggling filter
        filter.isSelected = !filter.isSelected

        // Finds the owning category by contains, so a filter that is in no category is toggled
        // without any update being emitted.
        val category = filterCategoriesLiveData.value?.find { it.filters.contains(filter) }

        category?.let {
            updateCategoryEvent.postValue(it)
        }
    }

    fun applyFilters(callBack: (FilterQuery) -> Unit) {
        // If the categories were never published, the callback is not called at all.
        val categories = filterCategoriesLiveData.value ?: return

        val selectedCategories = categories
            .filter { it.filters.isNotEmpty() }
            .map { category ->
                category.copy().apply {
                    // copy() is shallow, but filters is replaced on the copy, so the published
                    // categories keep their full lists; for example, filters [A selected, B
                    // unselected] give a copy holding [A], and a category with nothing selected is
                    // kept with an empty list.
                    this.filters = category.filters.filter { it.isSelected }
                }
            }

        callBack(FilterQuery(collection, selectedCategories))
    }

    private fun setPreviousSelectedFilters(
        filterCategories: List<FilterCategory>,
        selectedFilters: List<Filter>
    ) {
        val allFilters = mutableListOf<Filter>().apply {
            filterCategories.forEach { addAll(it.filters) }
        }

        // Every filter is reset, so one not in selectedFilters is set to false, and matching is by
        // title, image and tag, not by identity.
        allFilters.forEach { filter ->
            filter.isSelected = selectedFilters.any {
                it.title == filter.title && it.image == filter.image && it.tag == filter.tag
            }
        }
    }
}
