/*
 * Shows store locations as markers on a Google map inside a child SupportMapFragment, using a view
 * model scoped to the host activity. After the view is created, it attaches or reuses the map
 * fragment and requests the map asynchronously. The stores observer, the favorite observer and
 * onMapReady all redraw through storesObserver, which does nothing until the map exists. Each
 * marker carries the store's address and favorite flag as JSON in its snippet, for the info window
 * adapter to read. Tapping an info window either toggles the favorite store or sets the selected
 * store, depending on showFavorite.
 */
package co.belvirex.app.storeLocator.modules

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.models.app.StoreLocator
import co.belvirex.app.modules.base.BaseFragment
import co.belvirex.app.storeLocator.R
import co.belvirex.app.storeLocator.models.InfoWindowData
import co.belvirex.app.storeLocator.utils.adapters.MapInfoWindowAdapter
import co.belvirex.app.utils.extensions.inflate
import co.belvirex.app.utils.extensions.setupNullableObserver
import co.belvirex.app.utils.extensions.setupObserver
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.gson.Gson

class StoreLocatorMapFragment : BaseFragment(), OnMapReadyCallback, GoogleMap.OnInfoWindowClickListener {

    private lateinit var viewModel: StoreLocatorViewModel
    /**
     * Mirrors the markers currently on the map, so the one with an open info window can be found
     * before a redraw.
     */
    private val markers = mutableListOf<Marker>()
    private var map: GoogleMap? = null
    /**
     * Read once in onMapReady to build the info window adapter, so it must be set before the map
     * is ready; onInfoWindowClick reads it on every tap.
     */
    var showFavorite: Boolean = false
    /**
     * Lets setupView find a map fragment that already exists after recreation instead of adding a
     * second one.
     */
    private val fragmentTag = "mapFragment"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Returns null, with no view, when there is no container.
        return container?.inflate(R.layout.fragment_store_locator_map)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as? AppCompatActivity)?.let { parentActivity ->
            viewModel = ViewModelProvider(parentActivity).get(StoreLocatorViewModel::class.java)

            setupView()
            setupObservers()
        }
    }

    private fun setupView() {
        var mapFragment = childFragmentManager.findFragmentByTag(fragmentTag) as? SupportMapFragment
        if (mapFragment == null) {
            mapFragment = SupportMapFragment()
            childFragmentManager.beginTransaction()
                    .add(R.id.fragmentMapContainer, mapFragment, fragmentTag).commit()
            // Makes the add take effect at once, before getMapAsync is called on the new fragment.
            childFragmentManager.executePendingTransactions()
        }
        mapFragment.getMapAsync(this)
    }

    private fun setupObservers() {
        setupObserver(viewModel.storesLiveData to ::storesObserver)
        setupNullableObserver(viewModel.favoritedStoreLiveData to ::favoritedStoreObserver)
    }

    private fun storesObserver(stores: List<StoreLocator>?) {
        // Before onMapReady sets map, updates are skipped; onMapReady replays the current store
        // list.
        map?.let { myMap ->

            // Find the marker whose info window is open (to reopen it later on)
            val lastActiveMarker = markers.firstOrNull { marker ->
                marker.isInfoWindowShown
            }
            // Remove all current markers
            markers.clear()
            // GoogleMap.clear removes every marker from the map, so the list is emptied along with
            // it.
            myMap.clear()

            // Listener to capture click on marker
            myMap.setOnInfoWindowClickListener(this)

            // Add markers to the map for each store
            val iconDrawable = if(ShopifyStoreRepository.isUrbanPlanet())
                R.drawable.ic_marker_urban_planet
            else
                R.drawable.ic_map_marker
            stores?.forEach { store ->
                val infoWindowData = InfoWindowData(
                        address = store.readableAddress,
                        isFavorited = viewModel.favoritedStoreLiveData.value?.equals(store)
                )
                // A store without a position gets no marker and is left out of markers.
                store.getPosition()?.let { storeLatLon ->
                    val marker = myMap.addMarker(
                            MarkerOptions()
                                    .position(storeLatLon)
                                    .icon(BitmapDescriptorFactory.fromResource(iconDrawable))
                                    .title(store.name)
                                    .snippet(Gson().toJson(infoWindowData))
                    )
                    // Markers are rebuilt, so the open info window is matched by position: if it
                    // was open on a store at a point, the new marker at that same point reopens
                    // it.
                    if (marker.position == lastActiveMarker?.position) {
                        marker.showInfoWindow()
                    }
                    markers.add(marker)
                }
            }

            // Animate camera to the first store in the list
            stores?.firstOrNull()?.let { store ->
                store.getPosition()?.let { storeLatLon ->
                    myMap.animateCamera(CameraUpdateFactory.newLatLngZoom(storeLatLon, 12f))
                }
            }
        }
    }

    private fun favoritedStoreObserver(favoriteStore: StoreLocator?) {
        // Redraws every marker so each snippet's isFavorited reflects the new favorite.
        viewModel.storesLiveData.value?.let {
            storesObserver(it)
        }
    }

    override fun onMapReady(googleMap: GoogleMap?) {
        map = googleMap

        // Setup Info Window Adapter
        map?.setInfoWindowAdapter(MapInfoWindowAdapter(layoutInflater, showFavorite))

        // Update markers with data we already have
        viewModel.storesLiveData.value?.let {
            storesObserver(it)
        }
    }

    override fun onInfoWindowClick(marker: Marker?) {
        // Matches by store name against the marker title, taking the first store with that name,
        // or null if none matches.
        val clickedStore = viewModel.storesLiveData.value?.firstOrNull { store ->
            store.name == marker?.title
        }
        if (showFavorite) {
            // If favorite fragment, set either null or passed in store to favoritedStore
            viewModel.updateFavoritedStore(if (viewModel.favoritedStoreLiveData.value != clickedStore) clickedStore else null)
        } else {
            // If normal store locator operation, update selected store
            viewModel.updateSelectedStore(clickedStore)
        }
    }
}
