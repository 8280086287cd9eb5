/*
 * Builds the browse rows from the navigation items in the settings, pairing each item with a
 * Shopify collection through a second list of ids at the same positions. The rows and the loading
 * flag go out through LiveData with postValue, so the Shopify callbacks may run on any thread.
 */
package co.belvirex.app.collectionlist

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.dataSources.shopify.collections.ShopifyCollectionsDataSource
import co.belvirex.app.utils.helpers.RawIdHelper

/**
 * One browse row per navigation item of the settings, each with the Shopify collection it points
 * to (or, for an item with sub-items, its first sub-item's collection).
 */
class CollectionListViewModel : ViewModel() {

    private val mutableCollectionItemsLiveData = MutableLiveData<List<CollectionItem>>()
    val collectionItemsLiveData: LiveData<List<CollectionItem>> = mutableCollectionItemsLiveData

    private val mutableLoadingLiveData = MutableLiveData<Boolean>()
    val loadingLiveData: LiveData<Boolean> = mutableLoadingLiveData

    fun fetchCollections() {
        val settings = BelvirexConfiguration.settings
        val navigationItems = settings?.navigationItems.orEmpty()
        val ids = settings?.navigationItemsIds.orEmpty()
        // With no items it posts an empty list at once and never shows loading.
        if (navigationItems.isEmpty()) {
            mutableCollectionItemsLiveData.postValue(emptyList())
            return
        }
        mutableLoadingLiveData.postValue(true)
        // Zero ids are left out of the request, but the unfiltered list keeps its positions for
        // the matching below.
        ShopifyCollectionsDataSource.getCollectionsWithProducts(ids.filter { it != 0L }, onSuccess = { collections ->
            val items = navigationItems.mapIndexed { index, navigationItem ->
                val id = ids.getOrNull(index)?.toString()
                CollectionItem(collections.firstOrNull { RawIdHelper.rawId(it) == id }, navigationItem)
            }
            mutableLoadingLiveData.postValue(false)
            mutableCollectionItemsLiveData.postValue(items)
        }) { e ->
            mutableLoadingLiveData.postValue(false)
            // On failure loading stops and the rows keep whatever value they had.
            Log.e("CollectionList", e.localizedMessage, e)
        }
    }
}
