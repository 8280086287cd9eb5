/*
 * Fetches the user's orders through the user repository and exposes them, together with a loading
 * flag, as LiveData for the fragment.
 */
package co.belvirex.app.order

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.belvirex.app.utils.LogInterface
import co.belvirex.app.utils.Logger
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.app.utils.repositories.user.UserRepositoryInterface
import com.shopify.buy3.Storefront

class MyOrdersViewModel(
    private val userRepository: UserRepositoryInterface = UserRepository,
    private val logger: LogInterface = Logger
): ViewModel() {

    var ordersLiveData: MutableLiveData<List<Storefront.Order>> = MutableLiveData()
    var progressLiveData: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Sets loading to true. On success it posts the orders before clearing loading. On failure it
     * clears loading and logs the error, leaving ordersLiveData unchanged.
     */
    fun fetchOrders() {
        progressLiveData.postValue(true)
        userRepository.getUserOrders(success = { ordersLiveData.postValue(it); progressLiveData.postValue(false) },
            failure = { progressLiveData.postValue(false); logger.logError("FetchOrders", it.localizedMessage, it) })
    }

}
