/*
 * Loads the collections behind a navigation item's sub-items and posts them, with the item's
 * imageUrl, as one CollectionSubItemsData. Assigning navigationItem runs fetchData, which raises
 * loadingLiveData and clears it on success, on failure, or when there are no sub-items.
 */
package co.belvirex.app.collectionlist.subitems

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.belvirex.app.collectionlist.CollectionItem
import co.belvirex.app.collectionlist.pokos.CollectionSubItemsData
import co.belvirex.app.utils.helpers.RawIdHelper
import co.belvirex.app.models.settings.NavigationItem
import co.belvirex.app.utils.dataSources.shopify.collections.ShopifyCollectionsDataSource

class SubItemsViewModel : ViewModel() {
    var collectionSubItemsDataLiveData = MutableLiveData<CollectionSubItemsData>()
    var loadingLiveData = MutableLiveData<Boolean>()
    // Reloads the sub-collections whenever the item changes.
    var navigationItem: NavigationItem? = null
        set(value) {
            field = value
            fetchData()
        }

    private fun fetchData() {
        loadingLiveData.postValue(true)
        // Each returned collection is matched to the sub-item whose collectionId string equals
        // RawIdHelper.rawId of that collection, so result order does not matter; unmatched ones
        // get null. If navigationItem or its subItems is null, the elvis clears loading at once.
        navigationItem?.subItems?.let { subItems ->
            ShopifyCollectionsDataSource.getCollectionsWithProducts(subItems.mapNotNull { it.collectionId }, onSuccess = { collections ->
                loadingLiveData.postValue(false)
                val main = navigationItem?.imageUrl
                val collectionItems = collections.map { storefrontCollection -> CollectionItem(storefrontCollection, subItems.firstOrNull { it.collectionId?.toString() == RawIdHelper.rawId(storefrontCollection) }) }
                collectionSubItemsDataLiveData.postValue(CollectionSubItemsData(main, collectionItems))
            }) { e ->
                loadingLiveData.postValue(false)
                Log.e("CollectionList", e.localizedMessage, e)
            }
        } ?: loadingLiveData.postValue(false)
    }
}
