/*
 * Keeps the description HTML in LiveData so the screen can observe it.
 */
package co.belvirex.app.productdetails.modules.description

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Holds the product description HTML shown by ProductDescriptionActivity.
 */
class ProductDescriptionViewModel : ViewModel() {

    private val mutableHtmlLiveData = MutableLiveData<String>()
    /**
     * Exposed read-only, so only setup can change it.
     */
    val htmlLiveData: LiveData<String> = mutableHtmlLiveData

    /** A null description shows an empty page. */
    fun setup(descriptionHtml: String?) {
        // LiveData's value setter must be called on the main thread, so setup must be too.
        mutableHtmlLiveData.value = descriptionHtml.orEmpty()
    }
}
