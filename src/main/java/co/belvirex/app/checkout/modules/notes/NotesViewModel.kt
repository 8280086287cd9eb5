/*
 * Backs the notes screen. init publishes the store's title message and any current checkout note.
 * updateNotes forwards non-blank text to the checkout repository, turning success into
 * successLiveEvent and failure into the update_notes_error resource on errorLiveData. Both
 * repositories can be replaced through the constructor.
 */
package co.belvirex.app.checkout.modules.notes

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.belvirex.app.R
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.app.utils.repositories.checkout.CheckoutRepositoryInterface
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepositoryInterface

class NotesViewModel(
    private val checkoutRepository: CheckoutRepositoryInterface = CheckoutRepository,
    private val shopifyStoreRepository: ShopifyStoreRepositoryInterface = ShopifyStoreRepository,
) : ViewModel() {

    val titleLiveData = MutableLiveData<String>()
    val notesLiveData = MutableLiveData<String>()
    var errorLiveData = SingleLiveEvent<Int>()
    var successLiveEvent = SingleLiveEvent<Unit>()

    fun init() {
        titleLiveData.value = shopifyStoreRepository.getAddCheckoutNotesMessage()
        // Reads the shared CheckoutRepository object, not the injected checkoutRepository.
        // postValue hands the note to the main thread later.
        CheckoutRepository.checkout?.note?.let {
            notesLiveData.postValue(it)
        }
    }

    fun updateNotes(notes: String) {
        // Blank text such as "   " returns without a call, so neither event fires and the screen
        // stays open.
        if (notes.isBlank()) return
        checkoutRepository.updateCheckoutNote(
            notes,
            success = {
                successLiveEvent.call()
            },
            failure = {
                errorLiveData.postValue(R.string.update_notes_error)
            }
        )
    }
}
