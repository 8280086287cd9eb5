/*
 * Contract for store selection: a read-only pickup store with a has-check, LiveData for both
 * stores, an asynchronous pickup update with success and failure callbacks, and a favourite
 * update.
 */
package co.belvirex.app.utils.repositories.storelocator

import androidx.lifecycle.LiveData
import co.belvirex.app.models.app.StoreLocator

/**
 * The store picked for in-store pickup and the user's favourite store.
 */
interface StoreLocatorRepositoryInterface {
    val selectedStore: StoreLocator?
    val hasSelectedStore: Boolean
    fun getSelectedStoreLiveData(): LiveData<StoreLocator>
    fun getFavoriteStoreLiveData(): LiveData<StoreLocator>
    fun updateSelectedStore(store: StoreLocator?, success: () -> Unit, failure: (Exception) -> Unit)
    fun updateFavoriteStore(store: StoreLocator?)
}
