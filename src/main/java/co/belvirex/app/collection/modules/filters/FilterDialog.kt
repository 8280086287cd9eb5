/*
 * A filter picker dialog built on an AlertDialog whose list of filter categories is driven by
 * FilterViewModel. The view model comes from the host activity's ViewModelProvider and is seeded
 * with the FilterDialogData when it is first accessed, which happens in setupObservers while the
 * dialog is constructed. The category list rebuilds the adapter, and single category updates
 * refresh one entry. Pressing apply asks the view model to build a FilterQuery and hands it to the
 * applyFilters callback from the caller.
 */
package co.belvirex.app.collection.modules.filters

import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import co.belvirex.app.collection.R
import co.belvirex.app.collection.models.FilterQuery
import co.belvirex.app.collection.utils.adapters.FilterCategoryAdapter
import co.belvirex.app.collection.utils.pokos.FilterDialogData
import co.belvirex.app.models.settings.FilterCategory
import co.belvirex.app.utils.extensions.inflate
import co.belvirex.app.utils.extensions.setupObserver
import co.belvirex.app.R as BaseR

class FilterDialog(
    private val context: AppCompatActivity,
    private val applyFilters: ((FilterQuery) -> Unit),
    private val filterDialogData: FilterDialogData
) {

    private val dialog: AlertDialog
    private var adapter: FilterCategoryAdapter? = null

    /**
     * Scoped to the activity, so every FilterDialog on the same activity shares one instance, and
     * each new dialog calls init again with its own data.
     */
    private val viewModel: FilterViewModel by lazy {
        ViewModelProvider(context).get(FilterViewModel::class.java).apply {
            init(filterDialogData)
        }
    }

    private val view: View = context.inflate(R.layout.filter_layout)

    init {
        val builder = AlertDialog.Builder(context)

        dialog = builder.apply {
            setTitle(context.getString(BaseR.string.filter).toUpperCase())
            setView(view)

            // The view model is reached lazily, so the selection at the moment of the tap is what
            // gets applied; AlertDialog then dismisses itself.
            setPositiveButton(BaseR.string.apply) { _, _ ->
                viewModel.applyFilters(applyFilters)
            }

            // A null listener means cancel only dismisses the dialog and discards nothing stored
            // elsewhere.
            setNegativeButton(android.R.string.cancel, null)
        }.create()

        dialog.window?.setBackgroundDrawableResource(R.drawable.white_corner_bg)

        setupObservers(context)
    }

    fun show() {
        dialog.show()
    }

    private fun setupObservers(context: AppCompatActivity) {
        context.setupObserver(viewModel.filterCategoriesLiveData to this::onCategoriesChange)
        context.setupObserver(viewModel.updateCategoryEvent to this::onUpdateCategoryEvent)
    }

    private fun onCategoriesChange(categories: List<FilterCategory>) {
        // The adapter gets a new ArrayList that holds the same FilterCategory objects, so filters
        // toggled through the view model show up in it.
        adapter = FilterCategoryAdapter(categories.toCollection(ArrayList()), viewModel)

        val recyclerView: RecyclerView = view.findViewById(R.id.recyclerView)
        recyclerView.adapter = adapter
        adapter?.notifyDataSetChanged()
    }

    private fun onUpdateCategoryEvent(category: FilterCategory) {
        adapter?.updateCategory(category)
    }
}
