/*
 * Turns the Google Places integration settings and a Retrofit service into callback-based address
 * search and geocoding. Each call reads the integration's URL and key at the time of the call,
 * builds a client, runs the request and returns a CancellableRequest that the caller can use to
 * abort it. When the configuration is missing, the call reports failure synchronously and returns
 * null.
 */
package co.belvirex.app.address.utils.datasources.googleplaces

import co.belvirex.app.address.models.Address
import co.belvirex.app.address.models.googleplace.autocomplete.GooglePlace
import co.belvirex.app.address.utils.apiservices.GoogleAutoCompleteService
import co.belvirex.app.models.settings.integrations.Integration
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableCallAdapter
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableRequest
import co.belvirex.app.utils.enums.IntegrationsValues
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.app.utils.helpers.runService

object GooglePlacesDataSource: GooglePlacesDataSourceInterface {

    private const val SPAIN_CODE = "ES"

    override val isEnabled: Boolean
        get() = integration?.enabled == true

    /**
     * Looked up again on each access, so isEnabled and both requests see the current integration
     * settings.
     */
    private val integration: Integration?
            get() = IntegrationsValues.getIntegration(IntegrationsValues.GOOGLE_PLACES)

    override fun searchPlaces(query: String, success: (List<GooglePlace>) -> Unit, failure: (Throwable) -> Unit): CancellableRequest? {
        val baseUrl = IntegrationsValues.GOOGLE_PLACES.url
        val key = integration?.key
        // A blank URL or a null or blank key skips the network call, and the failure callback runs
        // before this method returns null.
        if (baseUrl.isNotBlank() && !key.isNullOrBlank()) {
            val call = RetrofitHelper.createClient(baseUrl)
                .create(GoogleAutoCompleteService::class.java)
                .searchPlaces(query, "address", key)
            // A response without predictions is delivered as an empty list instead of null.
            call.runService(
                    success = {
                        success(it.placesPredictions.orEmpty())
                    },
                    failure = failure
                )
            return CancellableCallAdapter(call)
        } else {
            failure(Exception("Failed to search places"))
        }

        return null
    }

    override fun geocode(address: String, success: (Address) -> Unit, failure: (Throwable) -> Unit): CancellableRequest? {
        val baseUrl = IntegrationsValues.GOOGLE_PLACES.url
        val key = integration?.key
        if (baseUrl.isNotBlank() && !key.isNullOrBlank()) {
            val call = RetrofitHelper.createClient(baseUrl)
                .create(GoogleAutoCompleteService::class.java)
                .geocode(address, "country", key)
            // Only the first geocoding result is used; an empty result list, or a first result
            // without an address, is reported through failure.
            call.runService(
                    success = {
                        val resultAddress = it.results.firstOrNull()?.address
                        if (resultAddress != null) {
                            // When the country equals "ES", the province is copied into state,
                            // which changes the parsed result before it reaches success.
                            if (resultAddress.country == SPAIN_CODE) {
                                resultAddress.state = resultAddress.province
                            }

                            success(resultAddress)
                        } else {
                            failure(Throwable("Error fetching address"))
                        }
                    },
                    failure = failure
                )
            return CancellableCallAdapter(call)
        } else {
            failure(Exception("Failed to geocode address"))
        }

        return null
    }
}
