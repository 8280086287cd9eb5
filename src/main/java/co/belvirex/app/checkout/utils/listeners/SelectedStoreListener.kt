/*
 * Callback for a tap on the selected store row in checkout.
 */
package co.belvirex.app.checkout.utils.listeners

interface SelectedStoreListener {
    fun selectedStoreClicked()
}
