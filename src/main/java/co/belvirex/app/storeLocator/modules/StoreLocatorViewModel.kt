/*
 * Backs the store locator screen: it loads the store list from the app configuration, narrows it
 * by a geocoded text search and passes a chosen or favorited store to the store locator
 * repository, with the results, progress and one-shot events published as LiveData. allStores is
 * shared state. updateStores replaces it, and each search filters it, so a search uses whatever
 * list the last updateStores or init call left. Only one geocoder search runs at a time, because
 * every new query or blank query cancels the job held in job.
 */
package co.belvirex.app.storeLocator.modules

import android.location.Address
import android.location.Geocoder
import android.location.Location
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.models.app.StoreLocator
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.BelvirexConfigurationInterface
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.app.utils.repositories.checkout.CheckoutRepositoryInterface
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepositoryInterface
import co.belvirex.app.utils.repositories.storelocator.StoreLocatorRepository
import co.belvirex.app.utils.repositories.storelocator.StoreLocatorRepositoryInterface
import java.util.Locale
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class StoreLocatorViewModel(
    private val belvirexConfigurationInterface: BelvirexConfigurationInterface = BelvirexConfiguration,
    private val checkoutRepository: CheckoutRepositoryInterface = CheckoutRepository,
    private val storeLocatorRepository: StoreLocatorRepositoryInterface = StoreLocatorRepository,
    shopifyStoreRepository: ShopifyStoreRepositoryInterface = ShopifyStoreRepository
) : ViewModel() {

    /**
     * Holds the current background geocoder search, so a newer query or onCleared can cancel it.
     */
    private var job: Job? = null
    
    var userErrorLiveEvent = SingleLiveEvent<String>()
    val storesLiveData = MutableLiveData<List<StoreLocator>>()
    val selectedStoreLiveData: LiveData<StoreLocator> = storeLocatorRepository.getSelectedStoreLiveData()
    val favoritedStoreLiveData: LiveData<StoreLocator> = storeLocatorRepository.getFavoriteStoreLiveData()

    val showStoreHoursLiveData: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    val progressLiveData: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    val finishStoreLocatorLiveEvent: SingleLiveEvent<Boolean> = SingleLiveEvent<Boolean>()
    val startStoreHoursWebViewLiveEvent: SingleLiveEvent<String> = SingleLiveEvent<String>()

    /**
     * Base list for searches and blank queries. It is null when the configuration has no app.
     */
    private var allStores: List<StoreLocator>? = null

    // Search radius in meters
    private val nearbyStoresRange = 16000
    /**
     * Appended to every query, so a bare street or city name is looked up in this country.
     */
    private val defaultCountry = "Canada"

    init {
        allStores = belvirexConfigurationInterface.getApp()?.storeLocations
        showStoreHoursLiveData.postValue(shopifyStoreRepository.isUrbanPlanet())
        storesLiveData.postValue(allStores)
    }

    override fun onCleared() {
        super.onCleared()
        job?.cancel()
    }

    /**
     * A call from the left menu shows every configured store. Any other caller sees only stores
     * whose supportInStorePickup is true, and a null value counts as false.
     */
    fun updateStores(fromLeftMenu: Boolean) {
        allStores = if (fromLeftMenu) {
            belvirexConfigurationInterface.getApp()?.storeLocations
        } else {
            belvirexConfigurationInterface.getApp()?.storeLocations?.filter { it.supportInStorePickup == true }
        }
        storesLiveData.postValue(allStores)
    }

    fun onSearchChanged(searchQuery: String) {
        nativeGeocoderSearch(searchQuery)
    }

    /**
     * Progress stays on through two chained async calls. The screen finishes only after the
     * selection is saved and the checkout is fetched again, and a failure in either step goes to
     * onError.
     */
    fun updateSelectedStore(store: StoreLocator?) {
        progressLiveData.postValue(true)
        storeLocatorRepository.updateSelectedStore(
            store,
            {
                checkoutRepository.fetchCheckout({
                    progressLiveData.postValue(false)
                    finishStoreLocatorLiveEvent.postValue(true)
                }, ::onError)
            },
            ::onError
        )
    }

    fun updateFavoritedStore(store: StoreLocator?) {
        storeLocatorRepository.updateFavoriteStore(store)
    }

    fun onStoreHoursClicked(store: StoreLocator) {
        // Uses setValue rather than postValue, so it must be called on the main thread.
        startStoreHoursWebViewLiveEvent.value = store.getStoreHoursURL()
    }

    /**
     * Only a UserException carries its message to the user. Any other exception posts a null
     * message.
     */
    private fun onError(exception: Exception) {
        progressLiveData.postValue(false)
        userErrorLiveEvent.postValue((exception as? UserException)?.message)
    }

    /**
     * A blank or whitespace-only query cancels any running search and restores the unfiltered
     * list.
     */
    private fun nativeGeocoderSearch(searchQuery: String) {
        if (searchQuery.trim().isBlank()) {
            job?.cancel()
            progressLiveData.postValue(false)
            storesLiveData.postValue(allStores)
        } else {
            // For example, "Main St" becomes "Main St Canada".
            val searchQuery = searchQuery + " $defaultCountry"

            val geocoder = Geocoder(BelvirexBaseApplication.instance, Locale.CANADA)

            job?.cancel()
            progressLiveData.postValue(true)
            job = GlobalScope.launch {
                // A geocoder failure is treated as no match, and the finally block clears the
                // progress indicator whether or not the lookup succeeds, unless the job was cancelled.
                val address: Address? = try { fetchAddress(geocoder, searchQuery) }
                catch (e: CancellationException) { throw e }
                catch (e: Exception) { null }
                finally { if (isActive) progressLiveData.postValue(false) }

                // A null address, a failed lookup or a null allStores gives an empty list on
                // screen rather than the full list.
                val filteredStores = address?.let { filterNearbyStores(it) }

                storesLiveData.postValue(filteredStores ?: emptyList())
            }
        }
    }

    /**
     * Keeps stores whose straight-line distance from the geocoded point is under
     * nearbyStoresRange. A store 12,000 m away is kept, and one 20,000 m away is dropped.
     */
    private fun filterNearbyStores(address: Address): List<StoreLocator>? {
        val location: Location = Location("")
        location.latitude = address.latitude
        location.longitude = address.longitude

        return allStores?.filter { store ->
            Math.abs(location.distanceTo(store.getLocation())) < nearbyStoresRange
        }
    }

    private suspend fun fetchAddress(
        geocoder: Geocoder,
        query: String
    ): Address? {
        // The geocoder lookup blocks, so it runs on the IO dispatcher, and only the first of at
        // most one result is used.
        return withContext(Dispatchers.IO) {
            geocoder.getFromLocationName(query, 1)
                .firstOrNull()
        }
    }
}
