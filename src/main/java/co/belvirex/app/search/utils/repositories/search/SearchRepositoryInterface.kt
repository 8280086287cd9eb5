/*
 * Declares a product search contract backed by a data source: each search reports through success
 * and error callbacks and returns a handle for cancelling it, while results and loading state are
 * also exposed as observable LiveData.
 */
package co.belvirex.app.search.utils.repositories.search

import androidx.lifecycle.LiveData
import co.belvirex.app.search.utils.datasources.search.SearchDataSourceInterface
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableRequest
import com.shopify.buy3.Storefront

interface SearchRepositoryInterface {

    val dataSource: SearchDataSourceInterface

    val productsLiveData: LiveData<List<Storefront.Product>>

    val isLoadingLiveData: LiveData<Boolean>

    fun searchProducts(
        searchTerm: String,
        useAutoCompleteIfAvailable: Boolean,
        success: (products: List<Storefront.Product>) -> Unit,
        error: (throwable: Throwable) -> Unit
    ): CancellableRequest

    fun clearSearch()
}
