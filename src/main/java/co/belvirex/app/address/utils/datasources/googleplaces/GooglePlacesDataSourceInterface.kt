/*
 * Contract for a Places data source. Each call reports through one of its two callbacks and may
 * return a handle that cancels it.
 */
package co.belvirex.app.address.utils.datasources.googleplaces

import co.belvirex.app.address.models.Address
import co.belvirex.app.address.models.googleplace.autocomplete.GooglePlace
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableRequest

interface GooglePlacesDataSourceInterface {
    val isEnabled: Boolean

    /**
     * A null return means there is nothing to cancel.
     */
    fun searchPlaces(
        input: String,
        successCallback: (List<GooglePlace>) -> Unit,
        failureCallback: (Throwable) -> Unit
    ): CancellableRequest?

    fun geocode(
        address: String,
        successCallback: (Address) -> Unit,
        failureCallback: (Throwable) -> Unit
    ): CancellableRequest?
}
