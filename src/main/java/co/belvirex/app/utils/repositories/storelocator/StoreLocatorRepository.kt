/*
 * Holds the pickup store chosen for the current checkout and the user's favourite store, each
 * published through LiveData. Choosing a pickup store first rewrites the checkout's shipping
 * address through CheckoutRepository, and the selection is committed only when that succeeds. The
 * favourite store is persisted in PreferencesHelper and read back the first time its LiveData is
 * requested.
 */
package co.belvirex.app.utils.repositories.storelocator

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import co.belvirex.app.models.app.StoreLocator
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.app.utils.repositories.user.UserRepository

object StoreLocatorRepository : StoreLocatorRepositoryInterface {

    /**
     * Private and mutable; callers only ever get the read-only LiveData views.
     */
    private val selectedStoreLiveData = MutableLiveData<StoreLocator>()
    private val favoriteStoreLiveData = MutableLiveData<StoreLocator>()

    /**
     * Changed only by updateSelectedStore.
     */
    override var selectedStore: StoreLocator? = null
        private set

    override val hasSelectedStore: Boolean
        get() = selectedStore != null

    override fun getSelectedStoreLiveData(): LiveData<StoreLocator> = selectedStoreLiveData

    /**
     * Seeds the LiveData from the stored favourite only while it holds no value. postValue
     * delivers it later on the main thread, so value can still read null right after this returns.
     */
    override fun getFavoriteStoreLiveData(): LiveData<StoreLocator> = favoriteStoreLiveData.apply {
        if (value == null) PreferencesHelper.favoriteStore?.let { postValue(it) }
    }

    /**
     * A store ships the order to the store itself: the checkout's shipping address becomes the
     * store's address. Null goes back to shipping to the user.
     */
    override fun updateSelectedStore(store: StoreLocator?, success: () -> Unit, failure: (Exception) -> Unit) {
        // Clearing makes no checkout call and succeeds at once.
        if (store == null) {
            selectedStore = null
            selectedStoreLiveData.postValue(null)
            success()
            return
        }
        val address = store.asCheckoutAddress.apply {
            email = CheckoutRepository.checkout?.email
            // The customer picks the order up: the names are those of the checkout's address, else the signed-in customer's.
            firstName = CheckoutRepository.checkout?.shippingAddress?.firstName ?: UserRepository.user?.firstName
            lastName = CheckoutRepository.checkout?.shippingAddress?.lastName ?: UserRepository.user?.lastName
        }
        // selectedStore and its LiveData change only after the checkout accepts the address. On
        // failure the earlier selection stays, and failure receives the exception.
        CheckoutRepository.updateShippingAddress(address, {
            selectedStore = store
            selectedStoreLiveData.postValue(store)
            success()
        }, failure)
    }

    override fun updateFavoriteStore(store: StoreLocator?) {
        // Stored first so the choice survives a restart, then published; null clears both.
        PreferencesHelper.favoriteStore = store
        favoriteStoreLiveData.postValue(store)
    }
}
