/*
 * Loads the collections behind a navigation item's sub-items and publishes them, with a loading
 * flag, through LiveData. Assigning navigationItem runs fetchData; both callbacks clear the flag,
 * and success publishes the paired items while failure only logs.
 */
package co.belvirex.app.collectionlist.subitems

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.belvirex.app.collectionlist.CollectionItem
import co.belvirex.app.models.settings.NavigationItem
import co.belvirex.app.utils.dataSources.shopify.collections.ShopifyCollectionsDataSource

class SubItemsActivityViewModel : ViewModel() {
    var collectionItemsLiveData = MutableLiveData<List<CollectionItem>>()
    var loadingLiveData = MutableLiveData<Boolean>()
    // Reloads the sub-collections whenever the item changes.
    var navigationItem: NavigationItem? = null
        set(value) {
            field = value
            fetchData()
        }

    private fun fetchData() {
        loadingLiveData.postValue(true)
        navigationItem?.subItems?.let { subItems ->
            val subItemsWithIds = subItems.filter { it.collectionId != null }
            // Results are paired with sub-items by position, so the n-th collection goes with the
            // n-th sub-item that has an id: sub-items A(5), B(null), C(7) request [5, 7], pairing
            // results 0 and 1 with A and C.
            ShopifyCollectionsDataSource.getCollectionsWithProducts(subItemsWithIds.mapNotNull { it.collectionId }, onSuccess = { collections ->
                loadingLiveData.postValue(false)
                collectionItemsLiveData.value = collections.mapIndexed { index, storefrontCollection -> CollectionItem(storefrontCollection, subItemsWithIds[index]) }
            }) { e ->
                loadingLiveData.postValue(false)
                Log.e("CollectionList", e.localizedMessage, e)
            }
        }
    }
}
