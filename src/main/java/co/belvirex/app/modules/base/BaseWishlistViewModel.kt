/*
 * View model base that turns wishlist update failures into one-shot error message events.
 */
package co.belvirex.app.modules.base

import androidx.lifecycle.ViewModel
import co.belvirex.app.R
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepositoryInterface

open class BaseWishlistViewModel(private val resourceRepository: ResourceRepositoryInterface = ResourceRepository) : ViewModel() {

    val updateWishListErrorLiveEvent = SingleLiveEvent<String>()

    /**
     * A UserException's messageRes comes first, then its message. Any other throwable, including
     * null, gets the generic wishlist error text.
     */
    fun sendUpdateWishListErrorEvent(throwable: Throwable?) {
        if (throwable is UserException) {
            throwable.messageRes?.let { messageRes ->
                updateWishListErrorLiveEvent.postValue(resourceRepository.getString(messageRes))
            } ?: run {
                updateWishListErrorLiveEvent.postValue(
                    throwable.message ?: resourceRepository.getString(R.string.update_wish_list_error_dialog_message)
                )
            }
        } else {
            updateWishListErrorLiveEvent.postValue(resourceRepository.getString(R.string.update_wish_list_error_dialog_message))
        }
    }
}
