/*
 * Contract for the posts source: an enablement check and an asynchronous fetch that reports
 * through success or failure.
 */
package co.belvirex.app.utils.dataSources.foursixty

import co.belvirex.app.models.foursixty.FourSixtyResponse

/**
 * The store's shoppable Instagram posts (Four Sixty).
 */
interface FourSixtyDataSourceInterface {
    fun isEnabled(): Boolean
    fun fetchFourSixtyModels(success: (FourSixtyResponse) -> Unit, failure: (Throwable) -> Unit)
}
