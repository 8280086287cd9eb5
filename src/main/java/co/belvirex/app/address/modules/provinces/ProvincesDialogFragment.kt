/*
 * Presents a searchable list of province names and reports the chosen one to the hosting context.
 * The names arrive as a string array argument built by newInstance, and onViewCreated hands them
 * to ProvincesViewModel, which keeps the sorted list and publishes filtered results. Adapter
 * clicks come back through onProvinceClicked to the view model. Its selection LiveData then drives
 * provinceSelectedObserver, which notifies the listener and dismisses the dialog. Text changes in
 * the search box also go to the view model, so filtering happens there and not in the adapter.
 */
package co.belvirex.app.address.modules.provinces

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import kotlinx.android.synthetic.main.dialog_fragment_provinces.view.*

import co.belvirex.app.R as BaseR
import co.belvirex.app.address.R
import co.belvirex.app.address.utils.adapters.ProvincesAdapter
import co.belvirex.app.address.utils.listeners.ProvinceClickListener
import co.belvirex.app.address.utils.listeners.ProvincePickerListener
import co.belvirex.app.utils.extensions.afterTextChanged
import co.belvirex.app.utils.extensions.getViewModel
import co.belvirex.app.utils.extensions.hideKeyboard
import co.belvirex.app.utils.extensions.setColor
import co.belvirex.app.utils.extensions.setupObserver

class ProvincesDialogFragment : DialogFragment(), ProvinceClickListener {

    private val viewModelLazy = lazy { getViewModel<ProvincesViewModel>() }
    private val adapterLazy = lazy { ProvincesAdapter(this) }

    /**
     * Set in onAttach only when the host context implements ProvincePickerListener; otherwise it
     * stays null and a selection just closes the dialog.
     */
    private var provincePickerListener: ProvincePickerListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(STYLE_NORMAL, R.style.ProvinceDialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_fragment_provinces, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This runs on every view creation, so the list is reloaded from the arguments each time.
        // A fragment created without newInstance has no array and throws here.
        arguments?.getStringArray(PROVINCES_ARG)?.let { viewModel.setProvinces(it) }
                ?: throw IllegalArgumentException("Provinces list must be provided. Use newInstance method.")

        setupView()
        setupObservers()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The as? cast yields null for a host that does not implement the listener, instead of
        // throwing.
        provincePickerListener = context as? ProvincePickerListener
    }

    override fun onProvinceClicked(province: String) {
        viewModel.onProvinceClicked(province)
    }

    private fun setupView() {
        setupAdapter()
        setupProvincesSearch()
    }

    private fun setupAdapter() {
        // The adapter is created lazily with this fragment as its click listener.
        view!!.provincesRecyclerView.adapter = adapter
    }

    private fun setupProvincesSearch() = with(view!!.provincesSearch) {
        // Tints the search icon and places it at the start of the field. If the drawable cannot be
        // loaded, no icon is set.
        ContextCompat.getDrawable(context, BaseR.drawable.ic_search)?.apply { setColor(resources.getString(BaseR.color.black)) }
                ?.let { setCompoundDrawablesWithIntrinsicBounds(it, null, null, null) }

        afterTextChanged { searchText -> viewModel.onSearchChanged(searchText) }

        // Any editor action, such as the keyboard's search key, only hides the keyboard and
        // reports the action as handled by returning true.
        setOnEditorActionListener { _, _, _ ->
            hideKeyboard()
            true
        }
    }

    private fun setupObservers() {
        // Each published list replaces the adapter's provinces property through its setter.
        setupObserver(viewModel.provincesLiveData to adapter::provinces::set)
        setupObserver(viewModel.provinceSelectedLiveData to ::provinceSelectedObserver)
    }

    private fun provinceSelectedObserver(provinceSelected: String) {
        provincePickerListener?.onProvinceSelected(provinceSelected)
        closeDialog()
    }

    private fun closeDialog() {
        // The keyboard is hidden before dismiss while the search field's view still exists.
        view!!.provincesSearch.hideKeyboard()
        dismiss()
    }

    private val viewModel get() = viewModelLazy.value
    private val adapter get() = adapterLazy.value

    companion object {
        const val TAG = "provincesTag"
        private const val PROVINCES_ARG = "provinces"

        fun newInstance(provinces: List<String>): ProvincesDialogFragment {
            val fragment = ProvincesDialogFragment()
            fragment.arguments = Bundle().apply {
                // The list is converted to an array to fit putStringArray. Its order does not
                // matter, because the view model sorts it.
                putStringArray(PROVINCES_ARG, provinces.toTypedArray())
            }
            return fragment
        }
    }
}
