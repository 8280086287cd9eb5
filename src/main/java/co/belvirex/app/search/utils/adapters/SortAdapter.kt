/*
 * BaseAdapter for a Spinner of sort options that keeps its own selectedIndex in step with the
 * Spinner. The first getView call whose parent is a Spinner remembers it, applies any earlier
 * selection and installs the selection listener. Until then, setSelectedIndex only stores the
 * index. Later user picks update selectedIndex, redraw, and then call onItemSelected.
 */
package co.belvirex.app.search.utils.adapters

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.Spinner
import co.belvirex.app.search.databinding.ItemSortBinding
import co.belvirex.app.search.databinding.ItemSpinnerSelectedBinding
import co.belvirex.app.search.databinding.SortByBinding
import co.belvirex.app.search.models.sort.BaseSortOption

/**
 * Spinner adapter for sort options. The closed spinner shows "Sort by" until an option is chosen,
 * then the option's name; the drop-down marks the chosen one. onItemSelected fires only when the
 * user picks another option, not for the spinner's own first selection.
 */
class SortAdapter(
    private val context: Activity,
    private val onItemSelected: (index: Int, option: BaseSortOption) -> Unit,
    private val options: List<BaseSortOption>
) : BaseAdapter() {

    /**
     * -1, or any value outside the options, shows the Sort by view.
     */
    private var selectedIndex = -1
    /**
     * Set by attachTo from the first getView parent that is a Spinner, and never replaced
     * afterwards.
     */
    private var spinner: Spinner? = null
    /**
     * Lets the listener swallow the event the Spinner sends for its initial selection.
     */
    private var firstSelectionSeen = false

    /** -1 means nothing chosen yet. */
    fun setSelectedIndex(index: Int) {
        selectedIndex = index
        // Before attachTo has found the Spinner this only stores the index, and attachTo applies
        // it later. An out-of-range index clears the label but leaves the Spinner's position as it
        // was.
        if (index in options.indices) spinner?.setSelection(index, false)
        notifyDataSetChanged()
    }

    override fun getCount() = options.size

    override fun getItem(position: Int) = options[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        attachTo(parent)
        val inflater = context.layoutInflater
        // The closed view ignores position and always reflects selectedIndex, so Sort by can show
        // even though the Spinner itself has row 0 selected.
        return if (selectedIndex !in options.indices) {
            SortByBinding.inflate(inflater, parent, false).root
        } else {
            ItemSpinnerSelectedBinding.inflate(inflater, parent, false).apply {
                text1.text = options[selectedIndex].sortName
            }.root
        }
    }

    /**
     * Rows are inflated fresh each time rather than reusing convertView.
     */
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return ItemSortBinding.inflate(context.layoutInflater, parent, false).apply {
            title.text = options[position].sortName
            selectedMarker.visibility = if (position == selectedIndex) View.VISIBLE else View.INVISIBLE
            // Example: with three options, rows 0 and 1 show a divider and row 2 does not.
            divider.visibility = if (position == options.lastIndex) View.GONE else View.VISIBLE
        }.root
    }

    private fun attachTo(parent: ViewGroup) {
        // Runs once. After the Spinner is stored, or for a parent that is not a Spinner, it
        // returns at once.
        if (spinner != null || parent !is Spinner) return
        spinner = parent
        // Applies a selection made through setSelectedIndex before the Spinner was known.
        if (selectedIndex in options.indices) parent.setSelection(selectedIndex, false)
        parent.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Example: with selectedIndex -1, the Spinner's first event at row 0 is swallowed
                // and nothing is chosen. With selectedIndex 2, a first event at 2 is swallowed,
                // while a first event at 1 falls through and selects 1.
                if (!firstSelectionSeen) {
                    firstSelectionSeen = true
                    if (selectedIndex == -1 || position == selectedIndex) return
                }
                // Repeats of the current choice and out-of-range positions are ignored, so
                // onItemSelected fires once per real change.
                if (position == selectedIndex || position !in options.indices) return
                selectedIndex = position
                notifyDataSetChanged()
                // Runs after the redraw, with the new index already stored.
                onItemSelected(position, options[position])
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) = Unit
        }
    }
}
