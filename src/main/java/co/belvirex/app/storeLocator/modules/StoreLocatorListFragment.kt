/*
 * Shows one page of stores in a RecyclerView and reads the same activity-scoped view model as
 * StoreLocatorFragment. Store lists, the selected store, the favorited store and the store-hours
 * flag come from that view model's LiveData and are copied onto the adapter. Taps from the adapter
 * go back to the view model and are not applied locally. Each change therefore makes a round trip
 * through the observers and reaches every list fragment that shares the view model. showFavorite
 * must be set before the view is created, because setupView passes it to the adapter.
 */
package co.belvirex.app.storeLocator.modules

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider

import co.belvirex.app.storeLocator.R
import co.belvirex.app.models.app.StoreLocator
import co.belvirex.app.modules.base.BaseFragment
import co.belvirex.app.storeLocator.utils.adapters.StoreAdapter
import co.belvirex.app.storeLocator.utils.listeners.StoreClickListener
import co.belvirex.app.utils.extensions.gone
import co.belvirex.app.utils.extensions.inflate
import co.belvirex.app.utils.extensions.setupObserver
import co.belvirex.app.utils.extensions.visible

import kotlinx.android.synthetic.main.fragment_store_locator_list.view.*

class StoreLocatorListFragment : BaseFragment(), StoreClickListener {

    private lateinit var viewModel: StoreLocatorViewModel

    private var adapter: StoreAdapter? = null
    var showFavorite = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return container?.inflate(R.layout.fragment_store_locator_list)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as? AppCompatActivity)?.let { activity ->
            viewModel = ViewModelProvider(activity).get(
                StoreLocatorViewModel::class.java
            ) ?: return

            setupView()
            setupObservers()
        }
    }

    private fun setupView() {
        // The adapter reports taps to this fragment through StoreClickListener.
        adapter = StoreAdapter(this, showFavorite)
        requireView().recyclerView.adapter = adapter
    }

    private fun setupObservers() {
        viewModel.apply {
            setupObserver(storesLiveData to ::storesObserver)
            setupObserver(selectedStoreLiveData to ::selectedStoreObserver)
            setupObserver(favoritedStoreLiveData to ::favoritedStoreObserver)
            setupObserver(showStoreHoursLiveData to ::showStoreHoursObserver)
        }
    }

    private fun storesObserver(stores: List<StoreLocator>?) {
        // A null list becomes an empty one, so the adapter never holds null.
        adapter?.stores = stores ?: listOf()

        // Null and empty lists both hide the list and show the empty-state view.
        if (stores.isNullOrEmpty()) {
            requireView().recyclerView.gone()
            requireView().viewEmptyState.visible()
        } else {
            requireView().recyclerView.visible()
            requireView().viewEmptyState.gone()
        }
    }

    private fun selectedStoreObserver(storeLocator: StoreLocator) {
        adapter?.selectedStore = storeLocator
    }

    private fun favoritedStoreObserver(storeLocator: StoreLocator) {
        adapter?.favoritedStore = storeLocator
    }

    private fun showStoreHoursObserver(show: Boolean) {
        adapter?.showStoreHours = show
    }

    override fun onStoreClicked(storeLocator: StoreLocator) {
        // Selection is only changed through the view model, and selectedStoreObserver then pushes
        // it to the adapter.
        viewModel.updateSelectedStore(storeLocator)
    }

    // A null store is passed straight to the view model.
    override fun onStoreFavorited(storeLocator: StoreLocator?) {
        viewModel.updateFavoritedStore(storeLocator)
    }

    override fun onStoreHoursClicked(storeLocator: StoreLocator) {
        viewModel.onStoreHoursClicked(storeLocator)
    }
}
