/*
 * Receives taps on a store and its hours label, plus favorite changes; null means unfavorited.
 */
package co.belvirex.app.storeLocator.utils.listeners

import co.belvirex.app.models.app.StoreLocator

interface StoreClickListener {
    fun onStoreClicked(storeLocator: StoreLocator)
    fun onStoreFavorited(storeLocator: StoreLocator?)
    fun onStoreHoursClicked(storeLocator: StoreLocator)
}
